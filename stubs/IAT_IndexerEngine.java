/*
 * Stand-in for the outside indexing engine (IAT_IndexerEngine.exe) that IAT's step 2 runs as
 * "IAT_IndexerEngine NAME.idksm autorun". Run by the JDK's single-file launcher from the script
 * IAT_IndexerEngine beside it.
 *
 * It reads the parameter file that IAT writes ([Options] delimiters and digitsize, [Paths]
 * filelist, stopwords and database), indexes each file of the list and writes database.toc, .dct,
 * .ndx and .hsh into the working directory, in the format that idksmeng reads: all numbers
 * little-endian, one byte a character.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

public class IAT_IndexerEngine {
   static final int NAME_SIZE = 255;
   static final int TITLE_SIZE = 100;
   static final int WORD_SIZE = 27;
   static final int HASH_ENTRIES = 36 * 36 * 36;

   public static void main(String[] args) throws IOException {
      Map<String, String> parms = new HashMap<>();
      for (String line : readLines(args[0])) {
         int eq = line.indexOf('=');
         if (eq > 0) parms.put(line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1));
      }
      String delimiters = parms.getOrDefault("delimiters", "") + " \t\r\n\f";
      int digitsize = 0;
      try {
         digitsize = Integer.parseInt(parms.getOrDefault("digitsize", "0").trim());
      } catch (NumberFormatException e) {
         // keeps every number
      }
      Set<String> stopWords = new HashSet<>();
      if (parms.containsKey("stopwords") && new File(parms.get("stopwords")).exists()) {
         for (String word : readLines(parms.get("stopwords"))) stopWords.add(word.trim().toLowerCase());
      }
      String database = parms.get("database");

      // word -> record numbers (from 1) of the files that hold it, both ascending
      TreeMap<String, TreeSet<Integer>> words = new TreeMap<>();
      ByteArrayOutputStream toc = new ByteArrayOutputStream();
      int record = 0;
      for (String name : readLines(parms.get("filelist"))) {
         if (name.trim().isEmpty()) continue;
         record++;
         String text = new String(Files.readAllBytes(new File(name).toPath()), StandardCharsets.ISO_8859_1);
         String lower = text.toLowerCase();
         int begin = lower.indexOf("<title>");
         int end = lower.indexOf("</title>");
         String title = begin >= 0 && end > begin ? text.substring(begin + 7, end).replaceAll("\\s+", " ").trim() : "";
         if (title.isEmpty()) title = new File(name).getName();
         putText(toc, name, NAME_SIZE);
         putText(toc, title, TITLE_SIZE);
         toc.write(0);
         toc.write(0);

         StringTokenizer st = new StringTokenizer(text.replaceAll("<[^>]*>", " "), delimiters);
         while (st.hasMoreTokens()) {
            String word = st.nextToken();
            if (stopWords.contains(word.toLowerCase())) continue;
            if (word.matches("[0-9]+") && word.length() < digitsize) continue;
            word = word.toUpperCase();
            if (word.length() > WORD_SIZE) word = word.substring(0, WORD_SIZE);
            words.computeIfAbsent(word, k -> new TreeSet<>()).add(record);
         }
      }

      ByteArrayOutputStream dct = new ByteArrayOutputStream();
      ByteArrayOutputStream ndx = new ByteArrayOutputStream();
      short[] hsh = new short[HASH_ENTRIES];
      java.util.Arrays.fill(hsh, (short) -1);
      int wordNumber = 0;
      for (Map.Entry<String, TreeSet<Integer>> entry : words.entrySet()) {
         String word = entry.getKey();
         dct.write(' ');
         putText(dct, word, WORD_SIZE);
         putInt(dct, ndx.size() / 2);
         putShort(ndx, entry.getValue().size());
         for (int n : entry.getValue()) putShort(ndx, n);
         // the first word under each prefix of 1 to 3 characters, hashed as idksmeng.Hash does
         int hash = 0;
         for (int i = 0; i < 3 && i < word.length(); i++) {
            char c = word.charAt(i);
            if (Character.isDigit(c)) hash = hash * 36 + (c - '0');
            else if (Character.isLetter(c)) hash = hash * 36 + (c - 'A' + 10);
            else break;
            if (hash >= 0 && hash < HASH_ENTRIES && hsh[hash] == -1) hsh[hash] = (short) wordNumber;
         }
         wordNumber++;
      }
      ByteArrayOutputStream hshBytes = new ByteArrayOutputStream();
      for (short entry : hsh) putShort(hshBytes, entry);

      write(database + ".toc", toc);
      write(database + ".dct", dct);
      write(database + ".ndx", ndx);
      write(database + ".hsh", hshBytes);
   }

   static List<String> readLines(String name) throws IOException {
      return Files.readAllLines(new File(name).toPath(), StandardCharsets.ISO_8859_1);
   }

   /** The text cut or padded with spaces to size bytes, one byte a character. */
   static void putText(ByteArrayOutputStream out, String text, int size) {
      for (int i = 0; i < size; i++) out.write(i < text.length() ? text.charAt(i) : ' ');
   }

   static void putShort(ByteArrayOutputStream out, int value) {
      out.write(value);
      out.write(value >> 8);
   }

   static void putInt(ByteArrayOutputStream out, int value) {
      putShort(out, value);
      putShort(out, value >> 16);
   }

   static void write(String name, ByteArrayOutputStream data) throws IOException {
      try (FileOutputStream out = new FileOutputStream(name)) {
         data.writeTo(out);
      }
   }
}
