package com.leo.newcar.bjwx.report;

/**
 * data report
 */
public abstract class DataReport {
}
