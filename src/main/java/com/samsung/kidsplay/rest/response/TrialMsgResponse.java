/*
 * Adds a version number, a payment-mandatory flag and per-language trial duration texts to
 * BaseResponse.
 */
package com.samsung.kidsplay.rest.response;

public class TrialMsgResponse extends BaseResponse {

    public int version;

    public boolean payment_mandatory;

    public TrialDurationText trial_duration;

    public static class TrialDurationText {

        private String de;
        private String en;
        private String es;
        private String fr;
        private String it;
        private String ko;
        private String pt;
        private String zh;


        /**
         * Matches lang exactly against two-letter codes, and any other value falls back to en. For
         * example "ko" returns ko but "ko-KR" returns en. A null lang throws NullPointerException
         * from the string switch.
         */
        public String getTrialDurationText(String lang) {
            switch (lang) {
                case "es":
                    return es;
                case "de":
                    return de;
                case "fr":
                    return fr;
                case "it":
                    return it;
                case "pt":
                    return pt;
                case "zh":
                    return zh;
                case "ko":
                    return ko;
                default:
                    return en;
            }
        }

    }
}
