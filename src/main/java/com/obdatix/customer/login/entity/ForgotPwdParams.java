/*
 * Immutable form values, made by filling a Builder with chained with-calls and then calling build,
 * which copies the four strings into final fields. Builder fields left unset stay null and are
 * passed through without checks. Nothing here checks that the two passwords match.
 */
package com.obdatix.customer.login.entity;

/**
 * What the forgot/modify-password form submits: phone, SMS code and the new password typed twice.
 */
public class ForgotPwdParams {
    public final String phone;
    public final String code;
    public final String pwd;
    public final String pwd2;

    public ForgotPwdParams(Builder builder) {
        phone = builder.phone;
        code = builder.code;
        pwd = builder.pwd;
        pwd2 = builder.pwd2;
    }

    public static class Builder {
        public String phone;
        public String code;
        public String pwd;
        public String pwd2;

        public Builder withPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder withCode(String code) {
            this.code = code;
            return this;
        }

        public Builder withPwd(String pwd) {
            this.pwd = pwd;
            return this;
        }

        public Builder withPwd2(String pwd2) {
            this.pwd2 = pwd2;
            return this;
        }

        public ForgotPwdParams build() {
            return new ForgotPwdParams(this);
        }
    }
}
