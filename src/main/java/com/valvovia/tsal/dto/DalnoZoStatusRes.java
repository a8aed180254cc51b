/*
 * Holds a single CustomerRetroDTO, exposed through a getter and a setter.
 */
package com.valvovia.tsal.dto;

public class DalnoZoStatusRes{

	public CustomerRetroDTO getCustomer(){
		return customer;
	}
	public void setCustomer(CustomerRetroDTO c)
	{
		customer=c;
	}
	private CustomerRetroDTO customer;

}
