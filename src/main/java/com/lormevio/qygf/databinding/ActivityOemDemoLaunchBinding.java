/*
 * Binds the views of layout R.layout.activity_oem_demo_launch to typed final fields: buttons,
 * check boxes, a radio button, text inputs, a LinearLayout and a progress bar under a
 * RelativeLayout root. Either inflate overload creates the tree and passes it to bind. bind looks
 * up 30 child views in a fixed order and aborts at the first absent one, so every field of a
 * finished binding is non-null. Each field name is the camelCase form of its snake_case id; for
 * example, R.id.et_app_key becomes etAppKey. The binding only holds references and reads no view
 * state.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

public final class ActivityOemDemoLaunchBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the view it is given to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only RadioButton here; a view with this id of another class makes the assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final RadioButton btnAgreePrivacy;

  @NonNull
  public final Button btnBdPlayGame;

  /**
   * Despite its btn prefix, this field is a CheckBox, as are btnInputStatus, btnMicStatus,
   * btnProtocolMode and btnSoundStatus. The layout must declare these ids as CheckBox or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final CheckBox btnCameraStatus;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final CheckBox btnInputStatus;

  @NonNull
  public final CheckBox btnMicStatus;

  @NonNull
  public final Button btnNetworkCheck;

  @NonNull
  public final Button btnOut;

  @NonNull
  public final Button btnPlayGameEvent;

  @NonNull
  public final CheckBox btnProtocolMode;

  @NonNull
  public final CheckBox btnSoundStatus;

  @NonNull
  public final Button btnSync;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final Button btnYsPlayGame;

  @NonNull
  public final CheckBox cbFullScreenEnabled;

  @NonNull
  public final CheckBox cbGroupControl;

  @NonNull
  public final CheckBox cbSensorEnabled;

  /**
   * The eleven EditText fields from etAppKey through etUserCode hold the text inputs; the binding
   * stores only the widgets, so callers read their current text whenever they need it.
   */
  @NonNull
  public final EditText etAppKey;

  @NonNull
  public final EditText etAppSecret;

  @NonNull
  public final EditText etControlledCodes;

  @NonNull
  public final EditText etDesKey;

  @NonNull
  public final EditText etGamePlayId;

  @NonNull
  public final EditText etGroupId;

  @NonNull
  public final EditText etInstanceCode;

  @NonNull
  public final EditText etInstanceName;

  @NonNull
  public final EditText etInstanceServerToken;

  @NonNull
  public final EditText etSupplierId;

  @NonNull
  public final EditText etUserCode;

  /**
   * Typed as LinearLayout, so callers can add to or hide its children as a group through this one
   * reference.
   */
  @NonNull
  public final LinearLayout groupControlInputs;

  /**
   * The only ProgressBar here.
   */
  @NonNull
  public final ProgressBar pb;

  /**
   * Private, so instances come only from bind, after all 30 lookups have succeeded.
   */
  private ActivityOemDemoLaunchBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton btnAgreePrivacy, @NonNull Button btnBdPlayGame,
      @NonNull CheckBox btnCameraStatus, @NonNull Button btnConnect,
      @NonNull CheckBox btnInputStatus, @NonNull CheckBox btnMicStatus,
      @NonNull Button btnNetworkCheck, @NonNull Button btnOut, @NonNull Button btnPlayGameEvent,
      @NonNull CheckBox btnProtocolMode, @NonNull CheckBox btnSoundStatus, @NonNull Button btnSync,
      @NonNull Button btnUpload, @NonNull Button btnYsPlayGame,
      @NonNull CheckBox cbFullScreenEnabled, @NonNull CheckBox cbGroupControl,
      @NonNull CheckBox cbSensorEnabled, @NonNull EditText etAppKey, @NonNull EditText etAppSecret,
      @NonNull EditText etControlledCodes, @NonNull EditText etDesKey,
      @NonNull EditText etGamePlayId, @NonNull EditText etGroupId, @NonNull EditText etInstanceCode,
      @NonNull EditText etInstanceName, @NonNull EditText etInstanceServerToken,
      @NonNull EditText etSupplierId, @NonNull EditText etUserCode,
      @NonNull LinearLayout groupControlInputs, @NonNull ProgressBar pb) {
    this.rootView = rootView;
    this.btnAgreePrivacy = btnAgreePrivacy;
    this.btnBdPlayGame = btnBdPlayGame;
    this.btnCameraStatus = btnCameraStatus;
    this.btnConnect = btnConnect;
    this.btnInputStatus = btnInputStatus;
    this.btnMicStatus = btnMicStatus;
    this.btnNetworkCheck = btnNetworkCheck;
    this.btnOut = btnOut;
    this.btnPlayGameEvent = btnPlayGameEvent;
    this.btnProtocolMode = btnProtocolMode;
    this.btnSoundStatus = btnSoundStatus;
    this.btnSync = btnSync;
    this.btnUpload = btnUpload;
    this.btnYsPlayGame = btnYsPlayGame;
    this.cbFullScreenEnabled = cbFullScreenEnabled;
    this.cbGroupControl = cbGroupControl;
    this.cbSensorEnabled = cbSensorEnabled;
    this.etAppKey = etAppKey;
    this.etAppSecret = etAppSecret;
    this.etControlledCodes = etControlledCodes;
    this.etDesKey = etDesKey;
    this.etGamePlayId = etGamePlayId;
    this.etGroupId = etGroupId;
    this.etInstanceCode = etInstanceCode;
    this.etInstanceName = etInstanceName;
    this.etInstanceServerToken = etInstanceServerToken;
    this.etSupplierId = etSupplierId;
    this.etUserCode = etUserCode;
    this.groupControlInputs = groupControlInputs;
    this.pb = pb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no container LayoutParams and stays detached until the caller
   * places it.
   */
  @NonNull
  public static ActivityOemDemoLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to give the inflated root suitable LayoutParams, because attach is
   * false in the inflater call; attaching happens afterwards through addView. Passing
   * attachToParent as true with a null parent throws a NullPointerException at that call.
   */
  @NonNull
  public static ActivityOemDemoLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_oem_demo_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every one of the 30 child views is required; none is optional and none is left null. The
   * lookups run in field order, so when several ids are missing the error names the earliest. For
   * example, with et_des_key and pb both absent, the message reports et_des_key. The view passed
   * in must be a RelativeLayout, or the final cast fails.
   */
  @NonNull
  public static ActivityOemDemoLaunchBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      // findChildViewById searches under rootView by id and returns null when nothing matches,
      // which leads to the break below.
      id = R.id.btn_agree_privacy;
      RadioButton btnAgreePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnAgreePrivacy == null) {
        break missingId;
      }

      id = R.id.btn_bd_play_game;
      Button btnBdPlayGame = ViewBindings.findChildViewById(rootView, id);
      if (btnBdPlayGame == null) {
        break missingId;
      }

      id = R.id.btn_camera_status;
      CheckBox btnCameraStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraStatus == null) {
        break missingId;
      }

      id = R.id.btn_connect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_input_status;
      CheckBox btnInputStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnInputStatus == null) {
        break missingId;
      }

      id = R.id.btn_mic_status;
      CheckBox btnMicStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnMicStatus == null) {
        break missingId;
      }

      id = R.id.btn_network_check;
      Button btnNetworkCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnNetworkCheck == null) {
        break missingId;
      }

      id = R.id.btn_out;
      Button btnOut = ViewBindings.findChildViewById(rootView, id);
      if (btnOut == null) {
        break missingId;
      }

      id = R.id.btn_play_game_event;
      Button btnPlayGameEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayGameEvent == null) {
        break missingId;
      }

      id = R.id.btn_protocol_mode;
      CheckBox btnProtocolMode = ViewBindings.findChildViewById(rootView, id);
      if (btnProtocolMode == null) {
        break missingId;
      }

      id = R.id.btn_sound_status;
      CheckBox btnSoundStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundStatus == null) {
        break missingId;
      }

      id = R.id.btn_sync;
      Button btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.btn_ys_play_game;
      Button btnYsPlayGame = ViewBindings.findChildViewById(rootView, id);
      if (btnYsPlayGame == null) {
        break missingId;
      }

      // The three cb-prefixed check boxes follow the btn-prefixed ones; the check order only
      // affects which id an error message names.
      id = R.id.cb_full_screen_enabled;
      CheckBox cbFullScreenEnabled = ViewBindings.findChildViewById(rootView, id);
      if (cbFullScreenEnabled == null) {
        break missingId;
      }

      id = R.id.cb_group_control;
      CheckBox cbGroupControl = ViewBindings.findChildViewById(rootView, id);
      if (cbGroupControl == null) {
        break missingId;
      }

      id = R.id.cb_sensor_enabled;
      CheckBox cbSensorEnabled = ViewBindings.findChildViewById(rootView, id);
      if (cbSensorEnabled == null) {
        break missingId;
      }

      id = R.id.et_app_key;
      EditText etAppKey = ViewBindings.findChildViewById(rootView, id);
      if (etAppKey == null) {
        break missingId;
      }

      id = R.id.et_app_secret;
      EditText etAppSecret = ViewBindings.findChildViewById(rootView, id);
      if (etAppSecret == null) {
        break missingId;
      }

      id = R.id.et_controlled_codes;
      EditText etControlledCodes = ViewBindings.findChildViewById(rootView, id);
      if (etControlledCodes == null) {
        break missingId;
      }

      id = R.id.et_des_key;
      EditText etDesKey = ViewBindings.findChildViewById(rootView, id);
      if (etDesKey == null) {
        break missingId;
      }

      id = R.id.et_game_play_id;
      EditText etGamePlayId = ViewBindings.findChildViewById(rootView, id);
      if (etGamePlayId == null) {
        break missingId;
      }

      id = R.id.et_group_id;
      EditText etGroupId = ViewBindings.findChildViewById(rootView, id);
      if (etGroupId == null) {
        break missingId;
      }

      id = R.id.et_instance_code;
      EditText etInstanceCode = ViewBindings.findChildViewById(rootView, id);
      if (etInstanceCode == null) {
        break missingId;
      }

      id = R.id.et_instance_name;
      EditText etInstanceName = ViewBindings.findChildViewById(rootView, id);
      if (etInstanceName == null) {
        break missingId;
      }

      id = R.id.et_instance_server_token;
      EditText etInstanceServerToken = ViewBindings.findChildViewById(rootView, id);
      if (etInstanceServerToken == null) {
        break missingId;
      }

      id = R.id.et_supplier_id;
      EditText etSupplierId = ViewBindings.findChildViewById(rootView, id);
      if (etSupplierId == null) {
        break missingId;
      }

      id = R.id.et_user_code;
      EditText etUserCode = ViewBindings.findChildViewById(rootView, id);
      if (etUserCode == null) {
        break missingId;
      }

      id = R.id.group_control_inputs;
      LinearLayout groupControlInputs = ViewBindings.findChildViewById(rootView, id);
      if (groupControlInputs == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups have passed, so a root of the wrong class
      // fails with ClassCastException rather than the missing-view message.
      return new ActivityOemDemoLaunchBinding((RelativeLayout) rootView, btnAgreePrivacy,
          btnBdPlayGame, btnCameraStatus, btnConnect, btnInputStatus, btnMicStatus, btnNetworkCheck,
          btnOut, btnPlayGameEvent, btnProtocolMode, btnSoundStatus, btnSync, btnUpload,
          btnYsPlayGame, cbFullScreenEnabled, cbGroupControl, cbSensorEnabled, etAppKey, etAppSecret,
          etControlledCodes, etDesKey, etGamePlayId, etGroupId, etInstanceCode, etInstanceName,
          etInstanceServerToken, etSupplierId, etUserCode, groupControlInputs, pb);
    }
    // id still holds the lookup that failed. getResourceName turns it into the
    // "package:type/entry" form, for example "com.lormevio.qygf:id/btn_sync".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
