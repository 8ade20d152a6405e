/*
 * Factory interface that returns the company web service port, either at its built-in address or
 * at a given URL.
 */
package com.obmenix.rms.webservice;

public interface CompanyWebServiceService extends javax.xml.rpc.Service {
    public java.lang.String getApcRmsCompanyWSAddress();

    public CompanyWebService getApcRmsCompanyWS() throws javax.xml.rpc.ServiceException;

    public CompanyWebService getApcRmsCompanyWS(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
