/*
 * Holds report type and option codes plus a string id and content text.
 */
package com.dranonix.mintlib.dao;

public class MTOpenSeaReportRequest extends MTBaseServer {
    public int reportType;
    public int reportOption;
    public String reportTypeId;
    public String reportContent;
}
