/*
 * Gson model of an OCR response: a status envelope, a DataBean with the count and list of
 * recognised lines, and one WordsResultBean per line. Each class offers objectFromData to parse
 * either the whole string or the value under one key. Reading a line's text through getWords
 * compares it with the length saved by the previous read in SPUtils. The output therefore depends
 * on the order of calls across all instances.
 */
package com.briretra.baseproject.network.api;

import com.google.gson.Gson;
import com.briretra.baseproject.utils.SPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageTranOcr {

    /**
     * before and now have no accessors, but Gson still fills them by reflection from matching
     * keys.
     */
    private int before;
    private boolean result;
    private int code;
    private String msg;
    private DataBean data;
    private int now;

    public static ImageTranOcr objectFromData(String str) {

        return new Gson().fromJson(str, ImageTranOcr.class);
    }

    /**
     * Returns null when str is not valid JSON or lacks key, because the JSONException is only
     * printed.
     */
    public static ImageTranOcr objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ImageTranOcr.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private long log_id;
        private int words_result_num;
        private List<WordsResultBean> words_result;
        /**
         * DataBean has a no-argument constructor, so Gson runs this initializer and -100 remains
         * when the JSON has no language key.
         */
        private int language = -100;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public long getLog_id() {
            return log_id;
        }

        public void setLog_id(long log_id) {
            this.log_id = log_id;
        }

        public int getWords_result_num() {
            return words_result_num;
        }

        public void setWords_result_num(int words_result_num) {
            this.words_result_num = words_result_num;
        }

        public int getLanguage() {
            return language;
        }

        public void setLanguage(int language) {
            this.language = language;
        }

        public List<WordsResultBean> getWords_result() {
            return words_result;
        }

        public void setWords_result(List<WordsResultBean> words_result) {
            this.words_result = words_result;
        }

        public static class WordsResultBean {

            private String words;

            public static WordsResultBean objectFromData(String str) {

                return new Gson().fromJson(str, WordsResultBean.class);
            }

            public static WordsResultBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), WordsResultBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            // 根据与上一次读取的文字长度比较，决定在前或后加换行
            public String getWords() {
                // Example: with nothing saved, "abc" gives WordsName 0, takes the else branch and
                // returns the text with a trailing newline. A following "abcdefg" (7 > 3*2) gets a
                // leading newline only if word_use holds something other than yes.
                int WordsName = (int) SPUtils.get("WordsName", 0);
                int strName = words.length();
                // The new length is saved before comparing, so every call changes shared state.
                // Calling getWords twice on "abc" returns it first with a trailing newline, then
                // without. A null words throws here.
                SPUtils.put("WordsName", words.length());
                String word_use = (String) SPUtils.get("word_use", "yes");
                if ((strName >= WordsName) && WordsName != 0) {
                    if ((strName > WordsName * 2) && !word_use.equals("yes")) {
                        return "\n" + words;
                    } else {
                        return words;
                    }
                } else {
                    // Reached on the first read or when the text is shorter than the last.
                    // word_use is reset to yes, which blocks the leading newline on the next read.
                    SPUtils.put("word_use", "yes");
                    return words + "\n";
                }
            }

            public void setWords(String words) {
                this.words = words;
            }
        }
    }
}
