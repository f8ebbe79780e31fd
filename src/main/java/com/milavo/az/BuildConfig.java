package com.milavo.az;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.milavo.az";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "OfficialProducation";
  public static final int VERSION_CODE = 1840;
  public static final String VERSION_NAME = "1.8.4";
  public static final String FLAVOR_channel = "Official";
  public static final String FLAVOR_env = "Producation";
  public static final String PROCOTOL_PRIVACY = "https://agreements.example/common/agreementInfo?type=privacy_agreement";
  public static final String PROCOTOL_USER = "https://agreements.example/common/agreementInfo?type=user_agreement";
  public static final String CP_SDK_ENV = "PRODUCTION";
}
