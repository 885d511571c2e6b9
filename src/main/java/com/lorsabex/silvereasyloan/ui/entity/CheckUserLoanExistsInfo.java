/*
 * Holds the single flag read through isFlag, false by default.
 */
package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 是否已有贷款
 */
public class CheckUserLoanExistsInfo {
    /**true表示已有未结束的贷款*/
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }
}
