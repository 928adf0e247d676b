/*
 * Gson model of the sign-in reply: BaseBean's code and msg plus a data object with the user's
 * profile, session token and wallet, and a nested record of the user's company. Gson fills the
 * private fields directly, so each field name has to match its JSON key, and the class offers only
 * getters.
 */
package com.calnovex.orderus.bean;

/**
 * Reply of memberVerifyLogin, memberPwdLogin, memTokenLogin (splash check) and wxBindMobile:
 * the signed-in user and the company the user belongs to.
 */
public class Login_bean extends BaseBean {
    /**
     * Null when the reply has no data key, so check getCode before reading it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String headImgUrl;
        private String nickName;
        private String mobile;
        private String signature;
        private String token;
        /**
         * Wallet balance as the text the server sends; parse it before doing arithmetic.
         */
        private String wallet;
        /**
         * Null when the reply has no comInfo object.
         */
        private ComInfoBean comInfo;

        public String getUid() {
            return uid;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSignature() {
            return signature;
        }

        public String getToken() {
            return token;
        }

        public String getWallet() {
            return wallet;
        }

        public ComInfoBean getComInfo() {
            return comInfo;
        }

        /**
         * The company's own id and contact details, kept apart from the user's uid and mobile in
         * the enclosing object.
         */
        public static class ComInfoBean {
            private String uid;
            private String name;
            private String contactArea;
            private String mobile;
            private String contactPerson;

            public String getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public String getContactArea() {
                return contactArea;
            }

            public String getMobile() {
                return mobile;
            }

            public String getContactPerson() {
                return contactPerson;
            }
        }
    }
}
