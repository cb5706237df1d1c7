/*
 * Read-only list of quiz items under the key dtQuiz. Each item has optional audio, image and text
 * plus a list of options, and each option carries its own label, media, text and an isright flag.
 * Any field missing from the input stays null, or 0 for isright.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetBookQuizListBean {
    private List<DtQuizData> dtQuiz;

    public List<DtQuizData> getDtQuiz() {
        return dtQuiz;
    }

    public static class DtQuizData {
        private String audiourl;
        private String imageurl;
        private String textcontent;
        private List<OptionsData> options;

        public String getAudiourl() {
            return audiourl;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getTextcontent() {
            return textcontent;
        }

        public List<OptionsData> getOptions() {
            return options;
        }

        public static class OptionsData {
            /**
             * This is an int, not a boolean, so callers compare it with a number to find the right
             * option.
             */
            private int isright;
            private String optionitem;
            /**
             * The getter is named getRQuizid, but a field-based parser still reads the key
             * rQuizid.
             */
            private String rQuizid;
            private String audiourl;
            private String imageurl;
            private String testcontent;

            public int getIsright() {
                return isright;
            }

            public String getOptionitem() {
                return optionitem;
            }

            public String getRQuizid() {
                return rQuizid;
            }

            public String getAudiourl() {
                return audiourl;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getTestcontent() {
                return testcontent;
            }
        }
    }
}
