/*
 * Carries a single POS-flow status code as an int, which defaults to 0 until set.
 */
package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 个人资质POS流水状态信息
 */
public class PosStatusInfo {
    private int posStatus;

    public int getPosStatus() {
        return posStatus;
    }

    public void setPosStatus(int posStatus) {
        this.posStatus = posStatus;
    }
}
