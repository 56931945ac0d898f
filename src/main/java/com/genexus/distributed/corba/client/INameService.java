package com.genexus.distributed.corba.client;

import com.genexus.distributed.ApplicationServerConnectException;
import com.genexus.distributed.corba.interfaces.ICorbaApplicationServerSolis;

/**
 * Finds the application server of an address: CosNamingBind through the CORBA naming service.
 */
interface INameService
{
	/**
	 * Fails with ApplicationServerConnectException when nothing is bound at the address.
	 */
	ICorbaApplicationServerSolis bind(String address) throws ApplicationServerConnectException;
}
