// Stand-in for the TinyPinyin city lexicon (com.github.promeg): Chinese place names whose characters
// read differently in the name than alone.
package com.github.promeg.tinypinyin.lexicons.java.cncity;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CnCityDict implements PinyinDict {
    private static final CnCityDict INSTANCE = new CnCityDict();
    private final Map<String, String[]> names = new LinkedHashMap<>();

    private CnCityDict() {
        put("重庆", "CHONG", "QING");
        put("长沙", "CHANG", "SHA");
        put("长春", "CHANG", "CHUN");
        put("长治", "CHANG", "ZHI");
        put("厦门", "XIA", "MEN");
        put("六安", "LU", "AN");
        put("蚌埠", "BENG", "BU");
        put("丽水", "LI", "SHUI");
        put("乐山", "LE", "SHAN");
        put("乐清", "YUE", "QING");
        put("东阿", "DONG", "E");
        put("番禺", "PAN", "YU");
        put("铅山", "YAN", "SHAN");
        put("单县", "SHAN", "XIAN");
        put("莘县", "SHEN", "XIAN");
        put("行唐", "XING", "TANG");
        put("荥阳", "XING", "YANG");
        put("台州", "TAI", "ZHOU");
        put("天台", "TIAN", "TAI");
        put("曲阜", "QU", "FU");
        put("瑷珲", "AI", "HUI");
    }

    public static CnCityDict getInstance() {
        return INSTANCE;
    }

    private void put(String word, String... reading) {
        names.put(word, reading);
    }

    @Override
    public Set<String> words() {
        return Collections.unmodifiableSet(names.keySet());
    }

    @Override
    public String[] toPinyin(String word) {
        String[] reading = names.get(word);
        return reading == null ? null : reading.clone();
    }
}
