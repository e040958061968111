package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

class SocketConnection implements ScreenCallback {

	private String host;
	private int port;
	private int timeout = -1;

	private Socket socket;

	SocketConnection(String url, int timeout) throws IOException {

		this.timeout = timeout;
		parseUrl(url);

		try {
			this.socket = new Socket();
			// A positive timeout limits both the connect and each read, in milliseconds; zero or a
			// negative value connects without one.
			if (timeout > 0) {
				this.socket.connect(new InetSocketAddress(host, port), timeout);
				this.socket.setSoTimeout(timeout);
			} else {
				this.socket.connect(new InetSocketAddress(host, port));
			}
		} catch (IOException ioe) {
			throw ioe; // pass it upward
		}
	}

	private void parseUrl(String url) {

		if (url.indexOf("socket://") != 0 || url.equals("socket://")) {
			throw new IllegalArgumentException("invalid URL");
		}

		String remainingURL = url.substring("socket://".length());
		int colonIndex = remainingURL.indexOf(":");

		if (colonIndex == -1 || remainingURL.length() <= (colonIndex + 2)) {
			throw new IllegalArgumentException("Invalid URL format");
		}

		host = remainingURL.substring(0, colonIndex);
		port = Integer.parseInt(remainingURL.substring(colonIndex + 1));
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}

}
