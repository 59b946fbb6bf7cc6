/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyderia.esales.client.news;

public class NewsCI {
}
