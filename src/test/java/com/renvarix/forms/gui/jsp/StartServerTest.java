/*
 * Starts the web application on a daemon thread and drives it over HTTP. send() posts form data to
 * index.jsp, or fetches the root when given null. fields() collects the generated input names in
 * page order, so answers can be posted by position. A default CookieManager carries the session
 * cookie between requests, which lets the server's dialog state persist from one post to the next.
 */
package com.renvarix.forms.gui.jsp;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Starts Tomcat from resources/www as a user does and fills in the questionnaire on port 8080.
 */
public class StartServerTest {

	static String send(String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8080/" + (form == null ? "" : "index.jsp"))
				.openConnection();
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes());
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes());
		}
	}

	static List fields(String page) {
		List names = new ArrayList();
		Matcher m = Pattern.compile("name=\"(input_field_\\d+)\"").matcher(page);
		while (m.find()) {
			names.add(m.group(1));
		}
		return names;
	}

	@Test
	public void servesTheQuestionnaire() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		Thread server = new Thread(() -> {
			try {
				StartServer.main(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		server.setDaemon(true);
		server.start();
		String page = null;
		// Polls up to 150 times at 200 ms intervals, about 30 seconds in all, until the server
		// answers.
		for (int i = 0; i < 150 && page == null; i++) {
			try {
				page = send(null);
			} catch (IOException e) {
				Thread.sleep(200);
			}
		}
		assertTrue(page, page.contains("Your name"));
		List f = fields(page); // name, age, Prev, Next
		// An age of 500 lies outside 1 to 120, so the response repeats the page with the range
		// message.
		page = send(f.get(0) + "=Ann&" + f.get(1) + "=500&" + f.get(3) + "=Next");
		assertTrue(page, page.contains("Your age") && page.contains("The answer should be within 1 and 120"));

		f = fields(page);
		page = send(f.get(0) + "=Ann&" + f.get(1) + "=42&" + f.get(3) + "=Next");
		// Once 42 is accepted, the colour page appears with two of the three questions answered.
		assertTrue(page, page.contains("Your colour") && page.contains("Answered 2 of 3"));

		f = fields(page); // colour, Prev, Next
		// Going back with Prev shows the stored name and age as field values.
		page = send(f.get(0) + "=Green&" + f.get(1) + "=Prev");
		assertTrue(page, page.contains("value=\"Ann\"") && page.contains("value=\"42\""));
	}
}
