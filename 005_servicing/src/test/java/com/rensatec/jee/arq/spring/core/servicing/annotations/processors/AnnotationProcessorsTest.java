/*
 * Writes a sample source file to a temporary directory and compiles it with the system javac on
 * the test class path, so any annotation processors found there write their sources into
 * "generated". It then weaves the compiled classes together with those generated sources using
 * ajc. The woven class is loaded and the two id maps it returns are compared with the expected
 * maps.
 */
package com.rensatec.jee.arq.spring.core.servicing.annotations.processors;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.tools.ToolProvider;

import org.aspectj.bridge.IMessage;
import org.aspectj.bridge.MessageHandler;
import org.aspectj.tools.ajc.Main;
import org.junit.Test;

import com.rensatec.jee.arq.spring.core.servicing.annotations.interfaces.IContract;
import com.rensatec.jee.arq.spring.core.servicing.annotations.interfaces.IUser;

/**
 * Compiles an annotated class with the processors found on the class path, weaves the generated
 * aspects with ajc and reads the ids back.
 */
public class AnnotationProcessorsTest {

	/**
	 * Holder is reached through a getter of Transfer, and its ids are expected under the "holder."
	 * prefix. The unannotated amount field must not appear in either map.
	 */
	private static final String SOURCE = "package sample;\n"
			+ "import com.rensatec.jee.arq.spring.core.servicing.annotations.*;\n"
			+ "@GenerateIdUsers @GenerateIdContracts\n"
			+ "public class Transfer {\n"
			+ "  @User private long user = 42L;\n"
			+ "  @Contract private String account = \"ES01\";\n"
			+ "  private java.math.BigDecimal amount = java.math.BigDecimal.ONE;\n"
			+ "  private Holder holder = new Holder();\n"
			+ "  public long getUser() { return user; }\n"
			+ "  public String getAccount() { return account; }\n"
			+ "  public Holder getHolder() { return holder; }\n"
			+ "}\n"
			+ "class Holder {\n"
			+ "  @User private String id = \"jdoe\";\n"
			+ "  @Contract private Integer contract = 7;\n"
			+ "  public String getId() { return id; }\n"
			+ "  public Integer getContract() { return contract; }\n"
			+ "}\n";

	@Test
	public void generatedAspectsAnswerTheAnnotatedIds() throws Exception {
		Path dir = Files.createTempDirectory("processors");
		Path source = Files.createDirectories(dir.resolve("src/sample")).resolve("Transfer.java");
		Files.write(source, SOURCE.getBytes(StandardCharsets.UTF_8));
		Path classes = Files.createDirectories(dir.resolve("classes"));
		Path generated = Files.createDirectories(dir.resolve("generated"));
		Path woven = Files.createDirectories(dir.resolve("woven"));
		String classpath = System.getProperty("java.class.path");

		// A zero return from javac means the compile succeeded. "--release 8" keeps the output at
		// the level ajc is told to use with -1.8.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-cp", classpath,
				"-d", classes.toString(), "-s", generated.toString(), source.toString()));

		MessageHandler messages = new MessageHandler();
		// -inpath weaves the already compiled classes, while -sourceroots compiles the generated
		// aspect sources in the same run.
		new Main().run(new String[] { "-1.8", "-inpath", classes.toString(), "-sourceroots", generated.toString(), "-cp",
				classpath, "-d", woven.toString() }, messages);
		// The true argument counts messages of ERROR kind and above, and the handler's text is
		// shown when the count is not zero.
		assertEquals(messages.toString(), 0, messages.numMessages(IMessage.ERROR, true));

		// The parent is the test's own loader, so IUser and IContract resolve to the same Class
		// objects and the casts below succeed.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { woven.toUri().toURL() }, getClass().getClassLoader())) {
			Object transfer = loader.loadClass("sample.Transfer").newInstance();
			Map<String, String> users = new HashMap<String, String>();
			// Values are expected as strings: 42L becomes "42" and the Integer 7 becomes "7".
			users.put("user", "42");
			users.put("holder.id", "jdoe");
			assertEquals(users, ((IUser) transfer).getIdUsers());
			Map<String, String> contracts = new HashMap<String, String>();
			contracts.put("account", "ES01");
			contracts.put("holder.contract", "7");
			assertEquals(contracts, ((IContract) transfer).getIdContracts());
		}
	}
}
