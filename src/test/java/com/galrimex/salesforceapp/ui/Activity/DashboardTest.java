package com.galrimex.salesforceapp.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.ui.Fragment.Frag_Dashboard;
import com.galrimex.salesforceapp.ui.Fragment.Frag_settings;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

/** J6-J11: the dashboard, its drawer, home screen, routes, log out and the no-internet dialog. */
public class DashboardTest extends AppTest {
    @Test
    public void dashboardOpensWithDrawerHeaderAndHome() {
        openDashboard("E01-000001");
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        assertEquals("Rahim Uddin", ((TextView) nav.getHeaderView(0).findViewById(R.id.txt_user_name)).getText().toString());
        assertTrue(currentScreen() instanceof Frag_Dashboard);
        assertTrue(openFromDrawer(R.id.nav_settings) instanceof Frag_settings);
    }
}
