package com.elsavia.user.activity;

/**
 * 选项（未使用）
 */
public class TestOne {
}
