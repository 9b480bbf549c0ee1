import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Date;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the maker's feedback server, which received what FeedbackDialog posts. It listens
 * on 127.0.0.1 and is reached as the game's HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT), so it gets the absolute-URI requests for the feedback address.
 * Every POST is printed and appended to a file and answered 200.
 * Usage: java -cp target/classes FeedbackReceiver [port, default 8089] [file, default feedback.txt]
 */
public class FeedbackReceiver
{
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path file = Path.of(args.length > 1 ? args[1] : "feedback.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (exchange.getRequestMethod().equals("POST"))
			{
				String entry = "--- " + new Date() + " " + exchange.getRequestURI() + "\n" + text + "\n";
				System.out.print(entry);
				Files.writeString(file, entry, StandardCharsets.UTF_8,
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				exchange.sendResponseHeaders(200, -1);
			}
			else
				exchange.sendResponseHeaders(405, -1);
			exchange.close();
		});
		server.start();
		System.out.println("Feedback receiver on 127.0.0.1:" + port + ", appending to " + file);
	}
}
