/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.cyderia.esales.client.login;

public class LoginCI {
}
