import java.awt.Button;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The test bookshelf, target/shelf: Surefire runs the tests in its tool folder, target/shelf/iat,
 * as IAT runs in a user's. Books: animals (index.html names it, sub/birds.html), plants (no
 * priority file) and empty (no indexable file).
 */
class Shelf {
   static final File TOOL = new File(System.getProperty("user.dir"));
   static final File BASE = new File(System.getProperty("basedir"));
   private static boolean indexed;
   /** The execution log of the run that indexed the shelf. */
   static String log;

   /** Lays the shelf anew: the tool folder as shipped, and the books. */
   static void make() throws IOException {
      indexed = false;
      for (File f : TOOL.getParentFile().listFiles()) {
         if (!f.equals(TOOL)) delete(f.toPath());
      }
      for (File f : TOOL.listFiles()) delete(f.toPath());
      copy(new File(BASE, "src/main/iat").toPath(), TOOL.toPath());
      for (String engine : new String[] {"IAT_IndexerEngine", "IAT_IndexerEngine.java"}) {
         copy(new File(BASE, "stubs/" + engine).toPath(), new File(TOOL, engine).toPath());
      }
      write("../animals/index.html", "<html><head><title>Animal Book</title></head>\n"
            + "<body><p>The cat and the dog.</p><img alt=\"zebra\" src=\"z.png\"></body></html>\n");
      write("../animals/sub/birds.html", "<html><head><title>Birds</title></head>\n"
            + "<body>Birds fly; the cat watches computers.</body></html>\n");
      write("../animals/notes.txt", "cat notes\n");
      write("../plants/trees.htm", "<html><head><TITLE>Trees</TITLE></head>\n"
            + "<body>Oak trees, computer and dog.</body></html>\n");
      write("../empty/readme.txt", "nothing to index\n");
   }

   /** Runs IAT as a user does: starts it, chooses the steps and presses Execute. */
   static IAT run(boolean bStep1, boolean bStep2) {
      IAT iat = new IAT();
      iat.init();
      iat.ckCreateFileLists.setState(bStep1);
      iat.ckIndexFileLists.setState(bStep2);
      click(iat.btnIndex);
      return iat;
   }

   /** A shelf that IAT has run both steps on, made once for the tests that only read it. */
   static void indexed() throws IOException {
      if (indexed) return;
      make();
      IAT iat = run(true, true);
      log = iat.txtStatus.getText();
      iat.dispose();
      indexed = true;
   }

   static void click(Button b) {
      b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
   }

   static String read(String name) throws IOException {
      return new String(Files.readAllBytes(new File(TOOL, name).toPath()), StandardCharsets.ISO_8859_1);
   }

   static void write(String name, String text) throws IOException {
      File f = new File(TOOL, name);
      f.getParentFile().mkdirs();
      Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
   }

   private static void copy(Path from, Path to) throws IOException {
      try (Stream<Path> paths = Files.walk(from)) {
         for (Path p : (Iterable<Path>) paths::iterator) {
            Path target = to.resolve(from.relativize(p).toString());
            if (Files.isDirectory(p)) target.toFile().mkdirs();
            else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
         }
      }
   }

   private static void delete(Path path) throws IOException {
      try (Stream<Path> paths = Files.walk(path)) {
         for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
      }
   }
}
