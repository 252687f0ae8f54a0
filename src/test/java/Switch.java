import java.io.File;
import java.nio.file.Files;

/**
 * Starts the stand-in switch (stubs/switch.sh) once for all tests, serving
 * src/test/resources too, and waits until it listens; where one listens
 * already, that one serves.
 */
class Switch {
    private static Process process;

    static synchronized void start() throws Exception {
	if (process != null)
	    return;
	File log = new File("target/switch.log");
	process = new ProcessBuilder("stubs/switch.sh",
	    "--data-dir=" + new File("src/test/resources").getAbsolutePath()).redirectErrorStream(true)
	    .redirectOutput(log).start();
	// No test stops the switch, so it is killed when the JVM exits.
	Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
	// Waits at most 30 seconds, and ends early if the process exits, as when another switch
	// already listens and serves instead.
	for (int i = 0; i < 300 && process.isAlive()
		 && !new String(Files.readAllBytes(log.toPath())).contains("Listening at"); i++)
	    Thread.sleep(100);
    }
}
