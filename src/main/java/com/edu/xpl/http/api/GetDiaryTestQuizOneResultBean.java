/*
 * Read-only dtdata list of questions, each with audio, image and text strings and an options list.
 * The shape follows the quiz items in GetBookQuizListBean. Options here use the keys audio,
 * content, image and type instead of audiourl, testcontent and imageurl, so the two option classes
 * are not interchangeable.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetDiaryTestQuizOneResultBean {
    private List<DtdataDTO> dtdata;

    public List<DtdataDTO> getDtdata() {
        return dtdata;
    }

    public static class DtdataDTO {
        private String audiourl;
        private String imageurl;
        private String textcontent;
        private List<OptionsDTO> options;

        public String getAudiourl() {
            return audiourl;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getTextcontent() {
            return textcontent;
        }

        public List<OptionsDTO> getOptions() {
            return options;
        }

        public static class OptionsDTO {
            /**
             * isright is an int that reads 0 when absent; type is a plain string, so any value set
             * passes unchecked.
             */
            private int isright;
            private String optionitem;
            private String audio;
            private String content;
            private String image;
            private String type;

            public int getIsright() {
                return isright;
            }

            public String getOptionitem() {
                return optionitem;
            }

            public String getAudio() {
                return audio;
            }

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public String getType() {
                return type;
            }
        }
    }
}
