/*
 * Checks that each policy page opens in PrivacyPolicy with the right title and web page, whether
 * it is reached from the drawer's support rows or from CommonUtils. assertPage reads the URL the
 * WebView last loaded, compares it with the service base URL plus the page file, and then fetches
 * that URL from the shop server to match its heading. Both tests log in as the basic user and
 * start from the categories screen.
 */
package com.bellatix.vaangam;

import static com.bellatix.vaangam.MyAccountTest.home;
import static com.bellatix.vaangam.MyAccountTest.drawer;
import static com.bellatix.vaangam.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import AppUtil.CommonUtils;
import AppUtil.InternetService;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    /** Checks the screen's title and that it shows the shop's page of that name. */
    private static void assertPage(PrivacyPolicy screen, String title, String page, String heading) throws Exception {
        assertEquals(title, text(screen, R.id.titleTV));
        String url = shadowOf((WebView) screen.findViewById(R.id.pageView)).getLastLoadedUrl();
        // The loaded URL must be exactly BASE_SERVICE_URL followed by the page's file name.
        assertEquals(InternetService.BASE_SERVICE_URL + page, url);
        // Fetching the URL shows that the server really serves this page; only its h1 heading is
        // matched.
        assertTrue(IOUtils.toString(new URL(url), StandardCharsets.UTF_8).contains("<h1>" + heading + " - Storefront</h1>"));
    }

    @Test
    public void supportRowsOpenTheirPolicyPages() throws Exception {
        Categories dash = home("basic", "basic123");
        String[][] pages = {{"Privacy Policy", "privacy-policy.html", "Privacy Policy"},
                {"Terms & Conditions", "terms-and-conditions.html", "Terms and Conditions"},
                {"Refund Policy", "refund-policy.html", "Refund Policy"}};
        for (int i = 0; i < pages.length; i++) {
            // Support rows 3, 4 and 5 must open the privacy, terms and refund pages, in that
            // order.
            drawer(dash, 1, 3 + i);
            assertPage(Host.follow(dash, PrivacyPolicy.class), pages[i][0], pages[i][1], pages[i][2]);
        }
    }

    @Test
    public void commonUtilsOpensPrivacyPolicyAndTerms() throws Exception {
        // These helpers need only an Activity to start from.
        Activity dash = home("basic", "basic123");
        CommonUtils.openPrivacyPolicy(dash);
        assertPage(Host.follow(dash, PrivacyPolicy.class), "Privacy Policy", "privacy-policy.html", "Privacy Policy");
        CommonUtils.openTermsNConditions(dash);
        assertPage(Host.follow(dash, PrivacyPolicy.class), "Terms & Conditions", "terms-and-conditions.html", "Terms and Conditions");
    }
}
