// Stand-in for the shop's sync web server (its PHP scripts under /bhishi/Bhishi_Sync/), which is
// not part of this project. Written from what Bhishi_Sync_Util sends and reads back; it keeps what
// it is sent in memory and reads the salespersons' logs from LOG_FOLDER/<logType>.txt.
// Start: java -cp target/classes com.velvotia.coreviewsystems.bhishi.Bhishi_Sync_Server PORT TRADER_ID PASSWORD LOG_FOLDER
package com.velvotia.coreviewsystems.bhishi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpServer;

public class Bhishi_Sync_Server {
	private static final Set<String> mobileNumbers = new LinkedHashSet<String>();
	// order code -> "name","order code","mobile"
	private static final Map<String, String> customers = new LinkedHashMap<String, String>();
	// login -> full name
	private static final Map<String, String> salespersons = new LinkedHashMap<String, String>();

	public static void main(String[] args) throws IOException {
		String traderId = args[1];
		String traderPassword = args[2];
		File logFolder = new File(args[3]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext(Bhishi_Sync_Util.rcmSyncFolderPath, exchange -> {
			String script = exchange.getRequestURI().getPath().substring(Bhishi_Sync_Util.rcmSyncFolderPath.length());
			Map<String, String> form = readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// the add scripts are sent traderId, the others traderID
			String id = form.get(script.contains("_add_") ? "traderId" : "traderID");
			File logFile = new File(logFolder, form.get("logType") + ".txt");
			String reply;
			synchronized (Bhishi_Sync_Server.class) {
				Object table = null;
				if (script.equals(Bhishi_Sync_Util.addMobileNumbersPHP) || script.equals(Bhishi_Sync_Util.delMobileNumbersPHP)) {
					table = mobileNumbers;
				} else if (script.equals(Bhishi_Sync_Util.addCutomersPHP) || script.equals(Bhishi_Sync_Util.delCustomersPHP)) {
					table = customers;
				} else if (script.equals(Bhishi_Sync_Util.addSalespersonPHP) || script.equals(Bhishi_Sync_Util.delSalespersonPHP)) {
					table = salespersons;
				} else if (script.equals(Bhishi_Sync_Util.getLogPHP) || script.equals(Bhishi_Sync_Util.deleteLogPHP)) {
					table = logFolder;
				}
				if (table == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}

				if (!traderId.equals(id) || !traderPassword.equals(form.get("traderPassword"))) {
					reply = String.valueOf(Bhishi_Sync_Util.WEBSYNC_INVALID_TRADERID_PASSWORD);
				} else if (script.equals(Bhishi_Sync_Util.addMobileNumbersPHP)) {
					List<String> numbers = readList(form.get("mobileNumbers"));
					if (numbers.size() != Integer.parseInt(form.get("MobRecordsCount"))) {
						reply = String.valueOf(Bhishi_Sync_Util.WEBSYNC_INSERT_FAIL);
					} else {
						int alreadyStored = 0;
						for (String number : numbers) {
							if (!mobileNumbers.add(number)) {
								alreadyStored++;
							}
						}
						reply = insertReply(alreadyStored);
					}
				} else if (script.equals(Bhishi_Sync_Util.addCutomersPHP)) {
					int alreadyStored = 0;
					for (String line : form.get("custData").split("\n")) {
						// "name","order code","mobile": stored by order code
						if (!line.isEmpty() && customers.putIfAbsent(line.split("\",\"")[1], line) != null) {
							alreadyStored++;
						}
					}
					reply = insertReply(alreadyStored);
				} else if (script.equals(Bhishi_Sync_Util.addSalespersonPHP)) {
					List<String> loginsAndNames = readList(form.get("salesmanData"));
					if (loginsAndNames.size() != 2 * Integer.parseInt(form.get("SalesmanRecordsCount"))) {
						reply = String.valueOf(Bhishi_Sync_Util.WEBSYNC_INSERT_FAIL);
					} else {
						int alreadyStored = 0;
						for (int i = 0; i < loginsAndNames.size(); i += 2) {
							if (salespersons.putIfAbsent(loginsAndNames.get(i), loginsAndNames.get(i + 1)) != null) {
								alreadyStored++;
							}
						}
						reply = insertReply(alreadyStored);
					}
				} else if (script.equals(Bhishi_Sync_Util.getLogPHP)) {
					reply = logFile.length() > 0 ? Files.readString(logFile.toPath()) : Bhishi_Sync_Util.WEBSYNC_DELETE_FAIL;
				} else if (script.equals(Bhishi_Sync_Util.deleteLogPHP)) {
					reply = logFile.delete() ? Bhishi_Sync_Util.WEBSYNC_DELETE_SUCCESS : Bhishi_Sync_Util.WEBSYNC_DELETE_FAIL;
				} else {
					if (table instanceof Map) {
						((Map<?, ?>) table).clear();
					} else {
						mobileNumbers.clear();
					}
					reply = Bhishi_Sync_Util.WEBSYNC_DELETE_SUCCESS;
				}
				System.out.println(script + " " + (table == logFolder ? Arrays.toString(logFolder.list()) : table) + " -> " + reply);
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Bhishi_Sync_Server listening on " + server.getAddress());
	}

	private static String insertReply(int alreadyStored) {
		return String.valueOf(alreadyStored > 0 ? Bhishi_Sync_Util.WEBSYNC_RECORD_ALREADY_EXIST : Bhishi_Sync_Util.WEBSYNC_INSERT_SUCCESS);
	}

	/** "[a, b, c]" as sent by a List's toString */
	private static List<String> readList(String list) {
		List<String> items = new ArrayList<String>();
		for (String item : list.substring(1, list.length() - 1).split(",")) {
			if (!item.trim().isEmpty()) {
				items.add(item.trim());
			}
		}
		return items;
	}

	private static Map<String, String> readForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
