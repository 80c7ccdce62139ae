/*
 * Empty data report, created by Report when it sets up its reporters.
 */
package com.leo.newcar.bjwx.report;

public class NoOpDataReport extends DataReport {
}
