/*
 * Declares a public class with no fields or methods of its own.
 */
package com.talvotro.model.business.module.reviews.view;

public class ReviewViewItem {
}
