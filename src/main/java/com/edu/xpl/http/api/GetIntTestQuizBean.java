/*
 * Read-only dtQuiz list of questions, each with an id, a type, text, media urls and options. Both
 * classes add alias getters that return the same fields under the names other beans use, so one
 * object can be read as either shape. The only writable state is each option's checked flag.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetIntTestQuizBean {
    private List<DtQuizDTO> dtQuiz;

    public List<DtQuizDTO> getDtQuiz() {
        return dtQuiz;
    }

    public static class DtQuizDTO {
        /**
         * quizId and type are strings, so an id such as "007" keeps its leading zeros.
         */
        private String quizId;
        private String type;
        private String content;
        private String audioUrl;
        private String imageUrl;
        private List<OptionsDTO> options;

        public String getQuizId() {
            return quizId;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        /**
         * Returns the same value as getAudioUrl; getImage below likewise repeats getImageUrl.
         */
        public String getAudio() {
            return audioUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImage() {
            return imageUrl;
        }

        public List<OptionsDTO> getOptions() {
            return options;
        }

        /**
         * The option fields optionLabel and optionText are also exposed as getOptionitem and
         * getTestcontent, matching the getter names of GetBookQuizListBean.OptionsData.
         */
        public static class OptionsDTO {
            private int optionId;
            private String optionLabel;
            private String optionText;
            private String order;
            private String score;
            private String content;
            private String audioUrl;
            private String imageUrl;
            private String id;
            private String value;
            /**
             * Starts false and is the one field here meant to change, through either setChecked or
             * setSelected.
             */
            private boolean checked;

            public int getOptionId() {
                return optionId;
            }

            public String getOptionLabel() {
                return optionLabel;
            }

            public String getOptionitem() {
                return optionLabel;
            }

            public String getOptionText() {
                return optionText;
            }

            public String getTestcontent() {
                return optionText;
            }

            public String getOrder() {
                return order;
            }

            public String getScore() {
                return score;
            }

            public String getContent() {
                return content;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            /**
             * Returns the same value as getAudioUrl; getImageurl likewise repeats getImageUrl.
             */
            public String getAudiourl() {
                return audioUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getImageurl() {
                return imageUrl;
            }

            public String getId() {
                return id;
            }

            public String getValue() {
                return value;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            /**
             * Has the same effect as setChecked: both write checked, so the last call wins
             * whichever name was used.
             */
            public void setSelected(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
