/*
 * Holds a user's income figures as three doubles, along with a free-text deposit rule. It is a
 * plain bean with a debug toString.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 用户收益信息
 */
public class UserIncomePOJO implements Serializable {
    /**
     * The amounts are doubles and default to 0.0 when absent. Sums of them can show binary
     * rounding, for example 0.1 + 0.2 prints as 0.30000000000000004.
     */
    private double preIncome; // 预估收益
    private double remainingSum; // 剩余收益
    private double withdrawingDeposit; // 提现中金额
    private String depositRule; // 提现规则

    public double getPreIncome() {
        return preIncome;
    }

    public void setPreIncome(double preIncome) {
        this.preIncome = preIncome;
    }

    public double getRemainingSum() {
        return remainingSum;
    }

    public void setRemainingSum(double remainingSum) {
        this.remainingSum = remainingSum;
    }

    public double getWithdrawingDeposit() {
        return withdrawingDeposit;
    }

    public void setWithdrawingDeposit(double withdrawingDeposit) {
        this.withdrawingDeposit = withdrawingDeposit;
    }

    public String getDepositRule() {
        return depositRule;
    }

    public void setDepositRule(String depositRule) {
        this.depositRule = depositRule;
    }

    @Override
    public String toString() {
        // Prints the doubles in Java's default form, so 12.5 appears as "12.5" and 100 appears as
        // "100.0". The rule text is wrapped in single quotes.
        return "UserIncomePOJO{" +
                "preIncome=" + preIncome +
                ", remainingSum=" + remainingSum +
                ", withdrawingDeposit=" + withdrawingDeposit +
                ", depositRule='" + depositRule + '\'' +
                '}';
    }
}
