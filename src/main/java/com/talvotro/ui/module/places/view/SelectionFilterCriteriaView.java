/*
 * An empty class that declares no members.
 */
package com.talvotro.ui.module.places.view;

public class SelectionFilterCriteriaView {
}
