/*
 * Axis service that builds ApcRmsCompanyWSSoapBindingStub instances for CompanyWebService, either
 * at a fixed default address or at a URL the caller supplies. Each stub is named with the WSDD
 * service name. The generic getPort methods route to the same stub construction, and getPorts
 * reports a single port name, built lazily.
 */
package com.obmenix.rms.webservice;

public class CompanyWebServiceServiceLocator extends org.apache.axis.client.Service implements CompanyWebServiceService {

    // Use to get a proxy class for ApcRmsCompanyWS
    private final java.lang.String ApcRmsCompanyWS_address = "http://webservice-host.example/jboss-net/services/ApcRmsCompanyWS";

    public java.lang.String getApcRmsCompanyWSAddress() {
        return ApcRmsCompanyWS_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String ApcRmsCompanyWSWSDDServiceName = "ApcRmsCompanyWS";

    public java.lang.String getApcRmsCompanyWSWSDDServiceName() {
        return ApcRmsCompanyWSWSDDServiceName;
    }

    public void setApcRmsCompanyWSWSDDServiceName(java.lang.String name) {
        ApcRmsCompanyWSWSDDServiceName = name;
    }

    /**
     * A MalformedURLException from the constant address becomes a ServiceException. Otherwise this
     * delegates to the URL overload, so it can also return null.
     */
    public CompanyWebService getApcRmsCompanyWS() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(ApcRmsCompanyWS_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getApcRmsCompanyWS(endpoint);
    }

    /**
     * An AxisFault while building the stub yields null instead of an exception, so callers must
     * check the result.
     */
    public CompanyWebService getApcRmsCompanyWS(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            ApcRmsCompanyWSSoapBindingStub _stub = new ApcRmsCompanyWSSoapBindingStub(portAddress, this);
            _stub.setPortName(getApcRmsCompanyWSWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    private java.util.HashSet ports = null;

    /**
     * Always uses the default address. Unlike the URL overload, it wraps any Throwable during
     * construction, including an AxisFault, in a ServiceException.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Accepts CompanyWebService or any subtype of it.
            if (CompanyWebService.class.isAssignableFrom(serviceEndpointInterface)) {
                ApcRmsCompanyWSSoapBindingStub _stub = new ApcRmsCompanyWSSoapBindingStub(new java.net.URL(ApcRmsCompanyWS_address), this);
                _stub.setPortName(getApcRmsCompanyWSWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        // Reached for null or for any interface not assignable to CompanyWebService.
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // A matching port name returns the default-address stub and ignores
        // serviceEndpointInterface. Any other name builds a stub by interface and relabels it with
        // the given QName.
        if ("ApcRmsCompanyWS".equals(inputPortName)) {
            return getApcRmsCompanyWS();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://obmenix.com/rms/webservice", "CompanyWebServiceService");
    }

    public java.util.Iterator getPorts() {
        // Created on the first call and reused after that, so it always holds one port name.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("ApcRmsCompanyWS"));
        }
        return ports.iterator();
    }

}
