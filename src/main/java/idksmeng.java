/*
 * Searches a prebuilt word index stored as four files that share volumeName as base name, read
 * from URLs under topLevelDir or, when useFileInput is set, from local paths. FindWords is the
 * entry point: SubSearch splits the query into terms and operators, Hash finds each term through
 * the .hsh slot table and the sorted .dct keyword list, and LoadBits reads its record numbers from
 * .ndx into a bit set. The combined set then drives RetreiveMainRecord, which reads names and
 * titles from .toc. Every stream only moves forward, so offsets are tracked and files reopened to
 * go back.
 */
import java.awt.List;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.net.URL;
import java.util.BitSet;
import java.util.StringTokenizer;

class idksmeng {
   public String volumeName;
   /**
    * Titles of the hits, or the message lines when the search yields none; nameList gets the
    * record names in the same order.
    */
   public List hitList;
   public List nameList;
   public int hitTotal;
   public String errorMessage;
   /**
    * Base URL the four index files are resolved against when useFileInput is false.
    */
   public URL topLevelDir;
   public boolean debugState;
   public boolean useFileInput;
   /**
    * Added to message numbers 0-3 in GetTextData: 0 selects the English texts and 100 the Spanish
    * ones; other offsets give "Unknown value".
    */
   public int langIndex;
   /**
    * Bytes already consumed from the .toc stream, so RetreiveMainRecord can turn an absolute
    * record offset into a forward skip; FindWords resets it before each search.
    */
   private int totalReadAmount;
   private DataInputStream MainDbs;
   private DataInputStream FinalHash;
   private DataInputStream FinalData;
   private DataInputStream FinalIndex;
   /**
    * 0 after a successful open, otherwise the code of the file whose open failed, or
    * DATA_FILES_NOT_OPEN before any open; each Open method overwrites it, so it reflects only the
    * most recent attempt.
    */
   private int IsBad;
   private boolean badWildCard;
   private byte[] TOCRecordName;
   private byte[] TOCRecordTitle;
   /**
    * The 28-byte keyword field of the .dct record last read by NextWord.
    */
   private byte[] KeyWord;
   /**
    * Byte offset into .ndx of the record-number list for the keyword last read by NextWord.
    */
   private int IndexPointer;
   private BitSet BitMap;
   /**
    * Bytes consumed so far from the .ndx stream; OpenIndex resets it to 0.
    */
   private int CurrentIndexPointer;

   final short DATA_FILES_NOT_OPEN = -1;
   final short MAIN_DBS = 1;
   final short FINAL_HASH = 2;
   final short FINAL_DATA = 3;
   final short FINAL_INDEX = 4;

   /**
    * Not final and never assigned, so it holds 0, which differs from the three operator codes.
    */
   short AINT_NO_BOOL; /* preceding token is not a Boolean operator */
   final short AND_BOOL = 1; /* preceding token is an "AND" ("&") */
   final short OR_BOOL = 2; /* preceding token is an "OR" ("|") */
   final short NOT_BOOL = 3; /* preceding token is a "NOT" ("!") */
   final short KEY_WORD_RECORD = 28;
   /**
    * A .toc record: 255 name bytes, 100 title bytes and 2 ignored bytes.
    */
   final short TOCRecordSize = 357;

   public idksmeng() {
      IsBad = DATA_FILES_NOT_OPEN;

      MainDbs = null;
      FinalHash = null;
      FinalData = null;
      FinalIndex = null;

      TOCRecordName = new byte[255];
      TOCRecordTitle = new byte[100];
      KeyWord = new byte[KEY_WORD_RECORD];
      IndexPointer = 0;

      langIndex = 0;
      BitMap = new BitSet(500);
      nameList = new List();
      hitList = new List();
      debugState = false;
      useFileInput = false;
   }

   /**
    * Reverses byte order, turning a little-endian int read by readInt into its value; for example
    * 0x01020304 becomes 0x04030201.
    */
   private int IntSwap(int value) {
      int iPart1 = (value & 0xff) << 24;
      int iPart2 = ((value >> 8) & 0xff) << 16;
      int iPart3 = ((value >> 16) & 0xff) << 8;
      int iPart4 = (value >> 24) & 0xff;
      return iPart1 | iPart2 | iPart3 | iPart4;
   } //end IntSwap(int value)

   /**
    * The same for 16 bits: 0x0102 becomes 0x0201; masking after the shift keeps sign extension out
    * of the low byte.
    */
   private short ShortSwap(short value) {
      short iPart1 = (short)((value & 0xff) << 8);
      short iPart2 = (short)((value >> 8) & 0xff);
      return (short)(iPart1 | iPart2);
   } //end ShortSwap(short value)

   /**
    * Skips forward from the stream's current position; callers call it right after OpenData, so
    * the offset counts from the start of .dct.
    */
   private void DataSeek(int offset) {
      try {
         FinalData.skipBytes(offset);
      } catch (Exception e) {
         errorMessage = e.toString() + " - [1000]";
         Trace(errorMessage);
      }
   } //end DataSeek(int offset)

   /**
    * Each Open method resolves volumeName plus its extension against topLevelDir, or opens it as a
    * local path, and sets IsBad to 0 on success or to that file's code on failure.
    */
   private void OpenMain() {
      URL urlTOC = null;
      if(debugState) Trace("OpenMain - Enter");
      try {
         if(useFileInput == false) {
            urlTOC = new URL(topLevelDir, volumeName + ".toc");
            MainDbs = new DataInputStream(new BufferedInputStream(urlTOC.openStream()));
         } else {
            MainDbs = new DataInputStream(new BufferedInputStream(new FileInputStream(volumeName + ".toc")));
         }
         IsBad = 0;
      } catch (Exception e) {
         errorMessage = e.toString() + " - [1010]";
         Trace(errorMessage);
         IsBad = MAIN_DBS;
         MainDbs = null;
      }
      if(debugState) Trace("OpenMain - Exit");
   } //end OpenMain()

   private void OpenHash() {
      URL urlHSH = null;
      if(debugState) Trace("OpenHash - Enter");
      try {
         if(useFileInput == false) {
            urlHSH = new URL(topLevelDir, volumeName + ".hsh");
            FinalHash = new DataInputStream(new BufferedInputStream(urlHSH.openStream()));
         } else {
            FinalHash = new DataInputStream(new BufferedInputStream(new FileInputStream(volumeName + ".hsh")));
         }
         IsBad = 0;
      } catch (Exception e) {
         errorMessage = e.toString() + " - [1020]";
         Trace(errorMessage);
         IsBad = FINAL_HASH;
         FinalHash = null;
      }
      if(debugState) Trace("OpenHash - Exit");
   } //end OpenHash()

   private void OpenIndex() {
      URL urlNDX = null;
      if(debugState) Trace("OpenIndex - Enter");
      try {
         if(useFileInput == false) {
            urlNDX = new URL(topLevelDir, volumeName + ".ndx");
            FinalIndex = new DataInputStream(new BufferedInputStream(urlNDX.openStream(), 20480));
         } else {
            FinalIndex = new DataInputStream(new BufferedInputStream(new FileInputStream(volumeName + ".ndx")));
         }
         IsBad = 0;
         // A fresh stream starts at byte 0, which LoadBits relies on when computing its skip.
         CurrentIndexPointer = 0;
      } catch (Exception e) {
         errorMessage = e.toString() + " - [1030]";
         Trace(errorMessage);
         IsBad = FINAL_INDEX;
         FinalIndex = null;
      }
      if(debugState) Trace("OpenIndex - Exit");
   } //end OpenIndex()

   private void OpenData() {
      URL urlDCT = null;
      if(debugState) Trace("OpenData - Enter");
      try {
         if(useFileInput == false) {
            urlDCT = new URL(topLevelDir, volumeName + ".dct");
            FinalData = new DataInputStream(new BufferedInputStream(urlDCT.openStream()));
         } else {
            FinalData = new DataInputStream(new BufferedInputStream(new FileInputStream(volumeName + ".dct")));
         }
         IsBad = 0;
      } catch (Exception e) {
         errorMessage = e.toString() + " - [1040]";
         Trace(errorMessage);
         IsBad = FINAL_DATA;
      }
      if(debugState) Trace("OpenData - Exit");
   } //end OpenData()

   private void CloseFile(DataInputStream thisStream) {
      if(debugState) Trace("CloseFile - Enter");
      try {
         if(thisStream != null) thisStream.close();
         thisStream = null;
      } catch (Exception e) {
         errorMessage = e.toString() + " - [1050]";
         Trace(errorMessage);
      }
      if(debugState) Trace("CloseFile - Exit");
   } //end CloseFile(DataInputStream thisStream)

   /**
    * Closes whichever streams are open and nulls all four fields even if a close throws, so the
    * next search reopens everything.
    */
   private void CloseDataFiles() {
      if(debugState) Trace("CloseDataFiles - Enter");
      try {
         if(MainDbs != null) MainDbs.close();
         if(FinalHash != null) FinalHash.close();
         if(FinalData != null) FinalData.close();
         if(FinalIndex != null) FinalIndex.close();
      } catch (Exception e) {
         errorMessage = e.toString() + " - [1060]";
         Trace(errorMessage);
      }
      MainDbs = null;
      FinalHash = null;
      FinalData = null;
      FinalIndex = null;
      if(debugState) Trace("CloseDataFiles - Exit");
   } //end CloseDataFiles()

   private int IsBadEngine() {
      return IsBad;
   } //end IsBadEngine()

   /**
    * Reads one 32-byte .dct record: the 28-byte keyword, then a little-endian int counted in
    * 16-bit units and doubled into a byte offset in .ndx. Returns false at end of file or when the
    * last open failed.
    */
   private boolean NextWord() {
      boolean Flag = false;
      if(debugState) Trace("NextWord - Enter");
      try {
         if(IsBadEngine() == 0) {
            FinalData.readFully(KeyWord);
            IndexPointer = IntSwap(FinalData.readInt()) * 2;
            Flag = true;
         }
      } catch (EOFException e) { ; }
      catch (Exception e) {
         errorMessage = e.toString() + " - [1070]";
         Trace(errorMessage);
      }
      if(debugState) Trace("NextWord - Exit");
      return Flag;
   } //end NextWord()

   /**
    * Receives tokens already upper-cased, so "and", "or" and "not" in the query count as operators
    * too.
    */
   private int IsItABool(String SearchTerm) {
      int WhichBool = AINT_NO_BOOL;
      if((SearchTerm.equals("&")) || (SearchTerm.equals("AND"))) {
         WhichBool = AND_BOOL;
      } else if ((SearchTerm.equals("|")) || (SearchTerm.equals("OR"))) {
         WhichBool = OR_BOOL;
      } else if ((SearchTerm.equals("!")) || (SearchTerm.equals("NOT"))) {
         WhichBool = NOT_BOOL;
      }
      return WhichBool;
   } //end IsItABool(String SearchTerm)

   private void RetreiveMainRecord(long Current) {
      int NewPos;
      if(debugState) Trace("RetreiveMainRecord - Enter");
      // Record numbers start at 1, so record 3 starts at (3-1)*357 = 714; after record 1 has been
      // read, totalReadAmount is 357 and 357 bytes are skipped.
      NewPos = (int)(Current - 1) * TOCRecordSize;
      NewPos = NewPos - totalReadAmount; // the stream only moves forward
      if(IsBadEngine() != MAIN_DBS) {
         try {
            totalReadAmount += MainDbs.skipBytes(NewPos);
            MainDbs.readFully(TOCRecordName);
            MainDbs.readFully(TOCRecordTitle);
            MainDbs.readShort(); // not the best way to ignore 2 bytes, but...
            totalReadAmount = totalReadAmount + TOCRecordSize;
         } catch (Exception e) {
            errorMessage = e.toString() + " - [1080]";
            Trace(errorMessage);
         }
      }
      if(debugState) Trace("RetreiveMainRecord - Exit");
   } //end RetreiveMainRecord(long Current)

   /**
    * Fills thisBitSet with the record numbers of every keyword matching SearchChar. Returns -1 for
    * a misplaced wildcard or when .dct, .hsh or .ndx cannot be opened. Returns KeyFind when a term
    * of three characters or fewer found a slot, otherwise 0.
    */
   private int Hash(BitSet thisBitSet, String SearchChar) {
      int tHashVal = 0;
      String ThisWord = new String(SearchChar);
      int StrLen = ThisWord.length();
      int KeyFind = 0;
      int ReturnVal = 0;
      int WhichByte = 0;
      int WhichLoop = 0;
      int[] HolderVar = new int[3];
      int ReturnPos = 0;
      if(debugState) Trace("Hash - Enter");
      // Clears every bit up to the set's capacity so the previous term's results do not carry
      // over.
      for(int x = 0; x < thisBitSet.size(); x++) {
         thisBitSet.clear(x);
      }
      String s = ThisWord.toUpperCase();
      OpenData(); //open FINAL_DATA
      CloseFile(FinalData); //to reset IsBad

      if(IsBadEngine() == FINAL_DATA) {
         return -1;
      } //end if

      boolean HitMatch = true;
      KeyFind = -1;
      short keyChar = 0;
      // A '*' or '?' among the first three characters cannot be resolved through the three-level
      // hash, so the search stops via badWildCard. A '?' later in the term gets no special
      // handling and is compared literally.
      if(((s.indexOf('*') > -1) && (s.indexOf('*') < 3)) || ((s.indexOf('?') > -1) && (s.indexOf('?') < 3))) {
         badWildCard = true;
         return -1;
      } //end if

      OpenHash(); //open FINAL_HASH

      //if there was a problem opening the file, return KeyFind (-1), which
      //means the match was not found.
      if (IsBadEngine() == FINAL_HASH) { return KeyFind; }

      // Builds a base-36 value over up to three leading characters, with digits 0-9 and letters
      // counted from 'A' as 10 upward. Each prefix's value times 2 is the byte offset in .hsh of a
      // 16-bit slot: for CAT, C gives 12 and offset 24, CA gives 442 and offset 884, CAT gives
      // 15941 and offset 31882.
      while((WhichLoop != 3) && ((WhichByte + 1) <= StrLen)) {
         char ThisLetter = s.charAt(WhichByte);
         if (Character.isDigit(ThisLetter) == true) {
            ReturnPos = ThisLetter - '0';
            tHashVal = (tHashVal * 36) + ReturnPos;
         } else if (Character.isLetter(ThisLetter) == true) {
            ReturnPos = ((ThisLetter - 'A') + 10);
            tHashVal = (tHashVal * 36) + ReturnPos;
         } else {
            break; // fell through, so we're done
         } //end else

         HolderVar[WhichLoop] = tHashVal;
         HolderVar[WhichLoop] = (HolderVar[WhichLoop] * 2); // Offset from file beginning

         try {
            int NewPos = 0;
            // The stream only moves forward, so each skip is relative to the previous read, which
            // already consumed 2 bytes; for CAT the skips are 24, then 884-24-2 = 858, then
            // 31882-884-2 = 30996.
            if(WhichLoop == 0) {
               NewPos = HolderVar[0];
            }
            else if(WhichLoop == 1) {
               NewPos = HolderVar[1] - HolderVar[0] - 2;
            }
            else {
               NewPos = HolderVar[2] - HolderVar[1] - 2;
            } //end if
            FinalHash.skipBytes(NewPos);
            keyChar = ShortSwap(FinalHash.readShort());
         } catch (Exception e) {
            errorMessage = e.toString() + " - [1090]";
            Trace(errorMessage);
         } //end try .. catch

         // A slot of -1 keeps the result of the shorter prefix; otherwise the slot times 32, the
         // size of a .dct record, is the byte offset where scanning starts, so the deepest prefix
         // with a slot wins.
         if(keyChar == -1) {
         } else {
            KeyFind = (keyChar * 32);
         } //end if
         WhichLoop = WhichLoop + 1;
         WhichByte = WhichByte + 1;
      } //end while

      CloseFile(FinalHash);

      // No prefix had a slot, or the term starts with a non-alphanumeric character, so the term
      // matches nothing and thisBitSet stays empty.
      if(KeyFind == -1) {
         ReturnVal = 0;
      } //end if
      else {
         OpenIndex(); //open FINAL_INDEX
         if (IsBadEngine() == FINAL_INDEX) { return -1; }
         String SearchWord = new String(SearchChar).toUpperCase();

         if (SearchWord.length() > 3) {
            OpenData();
            DataSeek(KeyFind);

            // Scans keywords forward from the slot and relies on their ascending order: the scan
            // stops at the first keyword that sorts at or after the term, or at end of file.
            while(NextWord() == true) {
               int final_data_index_pos = IndexPointer;

               // Uses the deprecated hibyte constructor: bytes 1-27 of the record become chars
               // with a zero high byte, the record's first byte is skipped, and padding is
               // trimmed.
               ThisWord = new String(KeyWord, 0, 1, KEY_WORD_RECORD - 1).trim();
               SearchWord = SearchWord.trim();

               if(debugState) Trace("Next - " + ThisWord + "    Target - " + SearchWord);

               HitMatch = false;

               int WildCard = SearchWord.indexOf('*');
               String PartBegin;
               String PartEnd;
               // A '*' after the third character splits the term into a required prefix and
               // suffix; for COMP*ER, COMPUTER matches and COMPACT does not.
               if(WildCard > 2) {
                  // must be a * wildcard
                  PartBegin = SearchWord.substring(0, WildCard);
                  PartEnd = SearchWord.substring(WildCard + 1);

                  HitMatch = false;

                  if(ThisWord.startsWith(PartBegin) == true) {
                     if(PartEnd.length() > 0) {
                        if(ThisWord.endsWith(PartEnd) == true) {
                           HitMatch = true;
                        }
                     } else {
                        HitMatch = true;
                     }
                  } //end if

                  if(HitMatch == true) {
                     LoadBits(thisBitSet);
                  } else {
                     // A non-matching keyword ends the scan once its first WildCard characters
                     // sort after the prefix: for COMP*, CONE cuts to CONE, which is greater than
                     // COMP, so no later keyword can match.
                     String HalfWord = null;
                     if(ThisWord.length() < WildCard) { //in case the index keyword is less than the index of the wildcard match char
                        HalfWord = new String(ThisWord);
                     } else {
                        HalfWord = ThisWord.substring(0, WildCard);
                     }
                     if(PartBegin.compareTo(HalfWord) < 0) {
                        break;
                     }
                  } //end if
               } //ends: if(WildCard > 2)

               else {
                  // Without a wildcard, an equal keyword loads its record numbers and ends the
                  // scan.
                  if (SearchWord.compareTo(ThisWord) == 0) {
                     if(SearchWord.length() == ThisWord.length()) {
                        HitMatch = true;
                        LoadBits(thisBitSet);
                     }
                     break;
                  } else if(SearchWord.compareTo(ThisWord) < 0) {
                     IndexPointer = final_data_index_pos;
                     break;
                  } //ends: if(SearchWord.compareTo(ThisWord) != 0)
               } //ends: else
            } //ends while(NextWord()) {
            CloseFile(FinalData);
         } //ends: if (SearchWord.length() > 3)

         else {
            // Short terms read only the first keyword at the slot and accept it when it equals the
            // term.
            ReturnVal = KeyFind;
            OpenData();
            DataSeek(KeyFind);
            NextWord();
            CloseFile(FinalData);

            ThisWord = new String(KeyWord, 0, 1, KEY_WORD_RECORD - 1).trim();
            if(SearchWord.trim().equals(ThisWord)) {
               LoadBits(thisBitSet);
            } //end if
         } //ends: else
         CloseFile(FinalIndex);
      } //ends: else

      if(debugState) Trace("Hash - Exit");
      return ReturnVal;
   } //end Hash(BitSet thisBitSet, String SearchChar)

   /**
    * Reads the .ndx list at IndexPointer, so it must follow the NextWord call for the matching
    * keyword. The list is a little-endian count followed by that many little-endian record
    * numbers, and each number is set in tBitSet.
    */
   private void LoadBits(BitSet tBitSet) {
      short HowMany;
      if(debugState) Trace("LoadBits - Enter");

      // The target lies behind what has already been read, so the file is reopened to start
      // counting again from byte 0.
      if(CurrentIndexPointer > IndexPointer) {
         CloseFile(FinalIndex);
         OpenIndex();
      }
      if(IsBadEngine() != FINAL_INDEX) {
         try {
            FinalIndex.skipBytes(IndexPointer - CurrentIndexPointer);
            // Every byte consumed, including the count and each number, is added so the next call
            // can compute a relative skip.
            CurrentIndexPointer = CurrentIndexPointer + (IndexPointer - CurrentIndexPointer);
            HowMany = ShortSwap(FinalIndex.readShort());
            CurrentIndexPointer = CurrentIndexPointer + 2;
            for(short a = 0; a < HowMany; a++) {
               tBitSet.set(ShortSwap(FinalIndex.readShort()));
               CurrentIndexPointer = CurrentIndexPointer + 2;
            } //end for
         } catch (Exception e) {
            errorMessage = e.toString() + " - [1100]";
            Trace(errorMessage);
         }
      } //end if(IsBadEngine() != FINAL_INDEX)
      if(debugState) Trace("LoadBits - Exit");
   } //end LoadBits(BitSet tBitSet)

   /**
    * A wildcard error gives two message lines and an open failure one; otherwise each set bit of
    * BitMap adds one name and one title.
    */
   public void FindWords(String eStr) {
      boolean IsFirst = true;
      badWildCard = false;
      if(debugState) Trace("FindWords - Enter");

      SubSearch(eStr);
      hitList.clear();
      nameList.clear();
      hitTotal = 0;
      totalReadAmount = 0;

      if (badWildCard == true) {
         hitList.addItem(GetTextData(0)); // result message
         hitList.addItem(GetTextData(1)); // result message
         return;
      }
      else if (IsBadEngine() > 0) {
         hitList.addItem(GetTextData(2)); // result message
         return;
      }
      else {
         OpenMain(); //open MAIN_DBS
      }

      try {
         if(IsBadEngine() != MAIN_DBS) {
            // Visiting bits in ascending order keeps every .toc skip forward.
            for(int loop = 0; loop < BitMap.size(); loop++) {
               if(BitMap.get(loop) == true) {
                  RetreiveMainRecord(loop);
                  nameList.addItem(new String(TOCRecordName, 0).trim());
                  hitList.addItem(new String(TOCRecordTitle, 0).trim());

                  IsFirst = false;
                  hitTotal++;
               }
            }

            if(IsFirst == true) {
               hitList.addItem(GetTextData(3)); // result message
            }
         }
         else {
            hitList.addItem(GetTextData(2)); // result message
         }

         // finished; close table of contents file
         CloseFile(MainDbs);
      } catch (Exception e) {
         errorMessage = e.toString() + " - [1110]";
         Trace(errorMessage);
      } //end try .. catch

      CloseDataFiles();
      if(debugState) Trace("FindWords - Exit");
   } //end FindWords(String eStr)

   //Returns the message text for the given index in the current language.
   private String GetTextData(int lColIndex) {
      String lColTxt = "Unknown value"; // language column text

      int lColSwitch = 0;
      // Messages 0 and 1 form one two-line wildcard message, 2 is the file error and 3 the empty
      // result; langIndex 100 with 3 gives 103, the Spanish no-records text.
      lColSwitch = langIndex + lColIndex;

      switch (lColSwitch) {
         // message1 (English)
         case 0: // result message
            lColTxt = "All wildcard characters must";
            break;

         // message2 (English)
         case 1: // result message
            lColTxt = "be after the 3rd character.";
            break;

         // message3 (English)
         case 2: // result message
            lColTxt = "File errors!";
            break;

         // message4 (English)
         case 3: // result message
            lColTxt = "No records found";
            break;

         // message5 (Español)
         case 100: // result message
            lColTxt = "Todos los caracteres \"comodines\"";
            break;

         // message6 (Español)
         case 101: // result message
            lColTxt = "deben estar despu\u00e9s del 3er car\u00e1cter.";
            break;

         // message7 (Español)
         case 102: // result message
            lColTxt = "\u00a1Errores de archivo!";
            break;

         // message8 (Español)
         case 103: // result message
            lColTxt = "No existe registro";
            break;

      }

      return lColTxt;
   }

   /**
    * Combines the bit sets of all terms into BitMap left to right, without precedence: "cat dog |
    * fish" yields (cat AND dog) OR fish. An operator applies only to the next term, adjacent terms
    * are ANDed, and an operator before the first term has no effect because that term is ORed into
    * the cleared BitMap.
    */
   private void SubSearch(String eStr1) {
      int WhichBool = AINT_NO_BOOL;
      boolean IsFirst = true;
      BitSet TempStuff;
      StringTokenizer st = new StringTokenizer(eStr1);
      if(debugState) Trace("SubSearch - Enter");
      for(int x = 0; x < BitMap.size(); x++) {
         BitMap.clear(x);
      }
      TempStuff = new BitSet(500);
      while(st.hasMoreTokens()) {
         String ThisSearchTerm = st.nextToken();
         ThisSearchTerm = ThisSearchTerm.toUpperCase();

         int ThisBool = IsItABool(ThisSearchTerm);
         if(ThisBool != AINT_NO_BOOL) {
            WhichBool = ThisBool;
         } else {
            Hash(TempStuff, ThisSearchTerm);
            if(badWildCard == true) {
               // A misplaced wildcard abandons the remaining terms; FindWords then shows only the
               // wildcard message.
               break;
            } //end if(badWildCard == true) {
            if(BitMap.size() < TempStuff.size()) {
               BitMap.clear(TempStuff.size());
            } //end if

            if(IsFirst == true) {
               BitMap.or(TempStuff);
               IsFirst = false;
            } else {
               if(WhichBool == AINT_NO_BOOL) {
                  BitMap.and(TempStuff);
               } else {
                  switch(WhichBool) {
                     case AND_BOOL:
                        BitMap.and(TempStuff);
                        break;
                     case OR_BOOL:
                        BitMap.or(TempStuff);
                        break;
                     case NOT_BOOL:
                        // keep only the hits that are not in the new term's set
                        BitSet NotStuff = (BitSet)BitMap.clone();
                        // BitMap AND (BitMap XOR new) equals BitMap AND NOT new: a hit present in
                        // both sets is 0 in the XOR and drops out.
                        NotStuff.xor(TempStuff);
                        BitMap.and(NotStuff);
                        break;
                  }
               }
            } //end if
            WhichBool = AINT_NO_BOOL;
         } //end if(ThisBool != AINT_NO_BOOL)
      } //end while
      if(debugState) Trace("SubSearch - Exit");
   } //end SubSearch()

   /**
    * Debug and error messages go to standard output.
    */
   public void Trace(String msg) {
      System.out.println(msg);
   }

} //end public class idksmeng
