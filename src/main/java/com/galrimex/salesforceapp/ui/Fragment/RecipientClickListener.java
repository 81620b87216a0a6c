/*
 * Empty EmployeeAdapter click listener with only a package-private constructor.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.adapter.EmployeeAdapter;

public final class RecipientClickListener implements EmployeeAdapter.EmployeeClickListener {
    RecipientClickListener() {}
}
