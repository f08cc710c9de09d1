/*
 * Holds one customer's scheme order record, filled by readFromDataLine from one comma-separated
 * line and read back through getters for name, order code and mobile number.
 */
package com.velvotia.coreviewsystems.bhishi;

import java.util.ArrayList;

public class Customers {
		
	private int	cust_code;
	private String cust_name;
	private String address_line1;
	private String address_line2;
	private String mobile_no;
	private int  order_code;
	private String order_no;
	private int scheme_code;
	private String joining_date;
	private String maturity_date;
	private String inst_amount;
	private int installments_due;
	private String inst_amount_due;
	private String amount_received_till_date;
	private String metal_booked;
	
	public String getCustomerName() {
		return cust_name;
	}
	
	public int getOrderCode() {
		return order_code;
	}
	
	public String getMobileNo() {
		return mobile_no;
	}
	
	/**
	 * Returns false without changing any field when the line does not split into 15 values; a
	 * non-numeric value in column 0, 5, 7 or 11 makes Integer.parseInt throw
	 * NumberFormatException, leaving earlier columns already assigned.
	 */
	public boolean readFromDataLine(String line) {
		CSV_Parser parser = new CSV_Parser();
		ArrayList<String> string_list = parser.extractFromCommas(line);

		// a customer record has exactly 15 comma separated fields
		if(string_list.size() != 15) {
			return false;
		}
		// Each get uses i++, so the order of these assignments fixes the column layout; reordering
		// lines remaps columns.
		int i = 0;

		cust_code = Integer.parseInt(string_list.get(i++));
		cust_name = string_list.get(i++);
		address_line1 = string_list.get(i++);
		address_line2 = string_list.get(i++);
		mobile_no = string_list.get(i++);
		order_code = Integer.parseInt(string_list.get(i++));
		order_no = string_list.get(i++);
		scheme_code = Integer.parseInt(string_list.get(i++));
		joining_date = string_list.get(i++);
		maturity_date = string_list.get(i++);
		inst_amount = string_list.get(i++);
		installments_due = Integer.parseInt(string_list.get(i++));
		inst_amount_due = string_list.get(i++);
		amount_received_till_date = string_list.get(i++);
		metal_booked = string_list.get(i++);

		return true;
	}


}
