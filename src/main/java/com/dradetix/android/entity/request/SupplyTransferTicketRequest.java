/*
 * Supplementary transfer ticket data: waste licence and disposal way, receiver details, transport
 * company, certificate, car, driver and escort, plus the weight, the ticket id and a file path;
 * the weight uses the one snake_case key.
 */
package com.dradetix.android.entity.request;

public class SupplyTransferTicketRequest {
    public String hazardousWasteBusinessLicense ;
    public String hazardousWasteDisposeWay ;
    public String receiveCompanyName ;
    public String receiveCompanyAddress ;
    public String receiveCompanyPerson ;
    public String receiveCompanyPhone ;
    public String transportCompanyName ;
    public String transportCertificateNumber;
    public String transportCompanyAddress ;
    public String transportCompanyCarType ;
    public String transportCompanyCarNumber ;
    public String transportCompanyDriver ;
    public String transportCompanyDriverPhone ;
    public String transportCompanySupercargo ;
    public String hazardous_waste_weight;
    public String id ;
    public String filePath ;
}
