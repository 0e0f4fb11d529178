/*
 * Declares an empty class with no fields or methods.
 */
package com.cyretro.crm.Customer;

public class OnAddCustomer {
}
