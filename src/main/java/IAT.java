/*
 * An AWT window that prepares and runs a search indexer over a shelf of books. init reads its
 * settings through IAT_IniParameters, logs them with dm, and lists as a book each subdirectory of
 * the working directory's parent, leaving out any whose lower-cased name ends with the working
 * directory's name. Pressing Execute calls runIndexingProcess with the two checkbox states. Step 1
 * opens one new HTML page per configured output name and copies the pre-applet template and the
 * applet template with stopword PARAM tags into it. It then writes a .fl file list and a .idksm
 * parameter file for the whole shelf and for each book, adding booktitle and bookindex PARAM tags
 * per book, and finishes with the post-applet template. Step 2 runs IAT_IndexerEngine on each
 * .idksm file. The outHtml streams are shared state: step 1 opens them before the book loops write
 * to them and closes them afterwards, and init must run before show because it builds every
 * control the handlers use.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Window that treats each subdirectory of the working directory's parent as a book. For each book
 * it writes a file list and an indexer parameter file and runs the indexing engine. It also writes
 * HTML pages that carry book titles and stopwords as applet PARAM tags. Paths are joined with
 * File.separator.
 */
public class IAT extends Frame
{
    /**
     * Parallel template lists: entry ii of each array is copied into outHtml[ii], so their lengths
     * must match szOutputFileName, as checked at the end of init.
     */
    String szPreAppletHtml[], szTheAppletHtml[], szPostAppletHtml[];
    String szOutputFileName[];
    List lstDirs;
    Button btnIndex;
    Label lblStatus;
    Label lblSteps;
    Label lblProcessing;
    Label lblBookshelf;
    Checkbox ckCreateFileLists;
    Checkbox ckIndexFileLists;
    Button btnHelp;
    TextArea txtInstructions;
    Label lblBooksFound;
    Label label2;
    TextArea txtStatus;
    /**
     * System line separator, appended to every line written to .fl, .idksm and HTML files; dm uses
     * "\n" for the log instead.
     */
    String crlf;
    /**
     * Opened by this bare name, relative to the working directory, when stopwords are copied into
     * the pages, and written into each .idksm as a path under the working directory.
     */
    public String szStopwordsTextFile;
    /**
     * One stream per output file name; the entries stay null until step 1 of runIndexingProcess
     * opens them, and they are only written while step 1 is selected.
     */
    DataOutputStream outHtml[]; // output file
    /**
     * Compared exactly against lower-cased file names in isPriorityFile, and used as relative
     * paths inside a book folder by getBookTitle.
     */
    String szPriorityFiles[];
    /**
     * Suffixes tested with endsWith against lower-cased file names; an empty list means no file is
     * ever collected.
     */
    String szIndexableFileExtensions[];
    public String p_szUseFrame;
    IAT_IniParameters parms;

    public void init()
    {
        // define some edit areas & buttons
        crlf = System.getProperties().getProperty( "line.separator" );
        // fCurDir only serves to derive szCd, the lower-cased last component of the working
        // directory.
        fCurDir = new File( ( String ) System.getProperties().get( "user.dir" ) );
        szCd = fCurDir.getName().toLowerCase();

        GridBagLayout gridBagLayout = new GridBagLayout();

        setLayout( gridBagLayout );

        addNotify();
        resize( 602, 503 );
        setForeground( new Color( 0x000000 ) );
        setBackground( new Color( 0xc0c0c0 ) );

        lblBookshelf = new Label( "BOOKSHELF:" );
        lblBookshelf.setFont( new Font( "Dialog", Font.PLAIN, 14 ) );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 10, 10, 0, 0 );
        gridBagLayout.setConstraints( lblBookshelf, gbc );
        add( lblBookshelf );

        lblBooksFound = new Label( "Books Found:" );
        lblBooksFound.setFont( new Font( "Dialog", Font.BOLD, 14 ) );
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 10, 10, 0, 0 );
        gridBagLayout.setConstraints( lblBooksFound, gbc );
        add( lblBooksFound );

        lstDirs = new List( 0, false );
        // GridBagLayout reassigns the bounds of every component when it lays out the frame, so the
        // constraints below decide the list's final place and size.
        lstDirs.reshape( 5, 76, 592, 106 );
        lstDirs.setFont( new Font( "Dialog", Font.BOLD, 14 ) );
        lstDirs.setForeground( new Color( 0x000000 ) );
        lstDirs.setBackground( new Color( 0xffffff ) );
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        // Spanning seven rows (2 to 8) keeps the list beside both checkboxes and the Execute
        // button in column 1.
        gbc.gridheight = 7;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets( 0, 5, 10, 5 );
        gridBagLayout.setConstraints( lstDirs, gbc );
        add( lstDirs );

        lblProcessing = new Label( "PROCESSING:" );
        lblProcessing.setFont( new Font( "Dialog", Font.PLAIN, 14 ) );
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 10, 10, 0, 0 );
        gridBagLayout.setConstraints( lblProcessing, gbc );
        add( lblProcessing );

        lblSteps = new Label( "Steps:" );
        lblSteps.setFont( new Font( "Dialog", Font.BOLD, 14 ) );
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 10, 10, 0, 10 );
        gridBagLayout.setConstraints( lblSteps, gbc );
        add( lblSteps );

        ckCreateFileLists = new Checkbox( "Step 1. Generate Input Files for Indexing Engine" );
        ckCreateFileLists.setState( true );
        ckCreateFileLists.setFont( new Font( "Dialog", Font.PLAIN, 14 ) );
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 0, 30, 0, 10 );
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gridBagLayout.setConstraints( ckCreateFileLists, gbc );
        add( ckCreateFileLists );

        ckIndexFileLists = new Checkbox( "Step 2. Run Indexing Engine On Prepared Input Files" );
        ckIndexFileLists.setState( true );
        ckIndexFileLists.setFont( new Font( "Dialog", Font.PLAIN, 14 ) );
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 0, 30, 0, 10 );
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gridBagLayout.setConstraints( ckIndexFileLists, gbc );
        add( ckIndexFileLists );

        btnIndex = new Button( "    Execute    " );
        btnIndex.reshape( 239, 203, 124, 30 );
        btnIndex.setFont( new Font( "Dialog", Font.BOLD, 14 ) );
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 10, 10, 10, 10 );
        gbc.ipadx = 5;
        gbc.ipady = 5;
        gridBagLayout.setConstraints( btnIndex, gbc );
        add( btnIndex );

        btnHelp = new Button( "?" );
        btnHelp.setFont( new Font( "Dialog", Font.BOLD, 16 ) );
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 10, 10, 10, 10 );
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gridBagLayout.setConstraints( btnHelp, gbc );
        add( btnHelp );

        lblStatus = new Label( "Execution Log:" );
        lblStatus.setFont( new Font( "Dialog", Font.BOLD, 14 ) );
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 9;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 10, 10, 0, 10 );
        gridBagLayout.setConstraints( lblStatus, gbc );
        add( lblStatus );

        Date date = new Date();
        String ver = System.getProperty( "java.version" );
        txtStatus = new TextArea( "Launched IAT on "
                + date.toLocaleString() + " using JDK " + ver );
        txtStatus.setFont( new Font( "Dialog", Font.BOLD, 14 ) );
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridheight = 3;
        // Three columns wide so the log runs under the book list, the steps column and the help
        // button.
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets( 0, 10, 20, 10 );
        gridBagLayout.setConstraints( txtStatus, gbc );
        txtStatus.setForeground( new Color( 0x000000 ) );
        add( txtStatus );

        setTitle( "IAT - Indexing Automation Tool" );


        // display IAT Options & useful info
        parms = new IAT_IniParameters( new File( "IAT.INI" ) );

        // Blank entries only separate the startup report from the launch line in the log.
        dm( " " );
        dm( " " );
        dm( "Reading the parameter file (IAT.INI)" );
        dm( " " );

        // report some important constants


        szIndexableFileExtensions = parms.getParameters (
                "INDEXING CONTROL PARAMETERS", "IndexableFileExtension" );

        // With no extensions, isIndexableFile never matches, every .fl file comes out empty, and
        // runIndexerOnFileList then skips the indexer for every book.
        if (szIndexableFileExtensions.length != 0)
        {
            dm( "Indexable file extensions:", 2 );
            for ( int i = 0; i < szIndexableFileExtensions.length; i++ )
            {
                dm( szIndexableFileExtensions[ i ], 4 );
            }
        }
        else
        {
            dm( "NO INDEXABLE FILE EXTENSIONS SPECIFIED!!  NO FILES WILL BE INDEXED!!", 2 );
        }

        // With no priority files, getBookTitle always falls back to the directory name and the
        // first traverseDocTree pass collects nothing.
        szPriorityFiles = parms.getParameters(
                "INDEXING CONTROL PARAMETERS", "PriorityFileFilter" );

        if (szPriorityFiles.length != 0)
        {
            dm( "Priority-rank files:", 2 );
            for ( int i = 0; i < szPriorityFiles.length; i++ ) {
                dm( szPriorityFiles[ i ], 4 );
            }
        }
        else
        {
            dm( "No priority-rank files specified.", 2 );
        }



        szStopwordsTextFile = parms.getParameter(
                "INDEXING CONTROL PARAMETERS",
                "StopwordsTextFile", "IAT_StopWords.txt" );
        dm( "Stopwords file: " + szStopwordsTextFile, 2 );

        // Written verbatim after "delimiters=" into every .idksm file.
        szDelimiters = parms.getParameter(
                "INDEXING CONTROL PARAMETERS",
                "delimiters", "=~;:?.\",! ()+=-*/'<>{}[]#&%$\u0096" );
        dm( "Delimiters: " + szDelimiters, 2 );

        // Written verbatim after "digitsize=" into every .idksm file.
        szDigitsize = parms.getParameter(
                "INDEXING CONTROL PARAMETERS",
                "digitsize", "0" );
        dm( "Digitsize: " + szDigitsize, 2 );

        dm( "Input Template Html Files:", 2 );

        szPreAppletHtml = parms.getParameters(
                "INPUT/OUTPUT HTML FILE NAMES", "preAppletHtml");
        for ( int i = 0; i < szPreAppletHtml.length; i++ ) {
            dm( "preAppletHtml[" + i + "]: " + szPreAppletHtml[ i ], 4 );
        }

        szTheAppletHtml = parms.getParameters(
                "INPUT/OUTPUT HTML FILE NAMES", "theAppletHtml");
        for ( int i = 0; i < szTheAppletHtml.length; i++ ) {
            dm( "theAppletHtml[" + i + "]: " + szTheAppletHtml[ i ], 4 );
        }

        szPostAppletHtml = parms.getParameters(
                "INPUT/OUTPUT HTML FILE NAMES", "postAppletHtml");
        for ( int i = 0; i < szPostAppletHtml.length; i++ ) {
            dm( "postAppletHtml[" + i + "]: " + szPostAppletHtml[ i ], 4 );
        }

        szOutputFileName = parms.getParameters(
                "INPUT/OUTPUT HTML FILE NAMES", "OutputFileName_NoExtension");
        for ( int i = 0; i < szOutputFileName.length; i++ )
        {
            dm( "szOutputFileName[" + i + "]: " + szOutputFileName[ i ], 4 );
        }

//        ** NOTE:: You MUST have equal number of files of each type and output files.
        if (szPreAppletHtml.length != szTheAppletHtml.length || 
            szTheAppletHtml.length != szPostAppletHtml.length ||
            szPostAppletHtml.length != szPreAppletHtml.length ||
            szPostAppletHtml.length != szOutputFileName.length )
        {
            // The write*AppletHtmlCode loops index every template array by output number, so
            // unequal counts would run past a shorter array; for example, two templates of each
            // kind and one output name fail the last comparison. Disabled controls send no action
            // events, so runIndexingProcess cannot be reached, while the book list below is still
            // filled.
            dm( "You MUST have equal number of input files of each type and output files." );
            dm( "Execution may not proceed until you fix this.  ('Execute' button disabled.)" );
            btnIndex.disable();
            ckCreateFileLists.disable();
            ckIndexFileLists.disable();
            btnIndex.setLabel( "Error: please read log." );
        }

        // one output stream per output file name
        outHtml = new DataOutputStream[ szOutputFileName.length ];

        fCommandPath = new File( "IAT_IndexerEngine.exe" );
        fCommandPath = new File( fCommandPath.getAbsolutePath() );

        // ".." + File.separator + "." is the parent of the working directory, and each subdirectory
        // there is a book. curDir + File.separator + szCd leads back to the working directory, e.g.
        // .././iat when it is named iat.
        curDir = new File( ".." + File.separator + "." );

        // Kept separately so the same suffix test excludes the working directory both here and
        // inside traverseDocTree.
        szTempWorkingDirectory = new String( szCd );

        // Names are lower-cased before the directory test and before being listed, so book names
        // are lower-case, and a folder whose name merely ends with the working directory's name
        // (such as "myiat" beside "iat") is left out as well.
        String[] dirs = curDir.list();
        for ( int i = 0; i < dirs.length; i++ )
        {
            dirs[ i ] = dirs[ i ].toLowerCase();
            File subdir = new File( curDir.toString() + File.separator + dirs[ i ] );
            if ( subdir.isDirectory() )
                if ( !( dirs[ i ].endsWith( szTempWorkingDirectory

    ) ) )
                {
                    // The list keeps the order returned by list(), and that order sets the
                    // booktitleN and bookindexN numbers written into the pages.
                    lstDirs.addItem( dirs[ i ] );
                }
        }

    }
    /**
     * Relative path to the parent of the working directory; the .fl, .idksm, engine and manual
     * paths are all built as curDir + separator + szCd + separator + name.
     */
    File curDir;
    File fCommandPath;
    String szTempWorkingDirectory;

    /**
     * Blocks until the child process exits and reports a non-zero exit code in the log. It is
     * called from handleEvent on the AWT event thread, so the window does not respond while the
     * indexer runs.
     */
    private void RunDosCommand( String[] command )
        throws IOException, InterruptedException
    {
        Process p = Runtime.getRuntime().exec( command );
        p.waitFor();
        if ( p.exitValue() != 0 ) // process failed in some way, tell the user
        {
            dm( "RunDosCommand command(" + String.join( " ", command )
             + ") yielded a non-zero return code: " + p.exitValue() );
        }
    }
    /**
     * With bWait false it returns right after starting the process and never looks at its exit
     * code; showHelp uses it this way so the manual opens without blocking the window.
     */
    private void RunDosCommand( String[] command, boolean bSuppressErrorMessage, boolean bWait )
        throws IOException, InterruptedException
    {
        Process p = Runtime.getRuntime().exec( command );
        if ( bWait ) // only wait for the process when asked to
        {
            p.waitFor();
            if ( p.exitValue() != 0 && !bSuppressErrorMessage )
            // process failed in some way, tell the user
            {
                dm( "RunDosCommand command(" + String.join( " ", command )
                 + ") yielded a non-zero return code: " + p.exitValue() );
            }
        }
    }
    private void RunDosCommand( String[] command, boolean bSuppressErrorMessage )
        throws IOException, InterruptedException
    {
        Process p = Runtime.getRuntime().exec( command );
        p.waitFor();
        if ( p.exitValue() != 0 && !bSuppressErrorMessage )
                // process failed in some way, tell the user
        {
            dm( "RunDosCommand command(" + String.join( " ", command )
             + ") yielded a non-zero return code: " + p.exitValue() );
        }
    }

    /**
     * Reads a single chunk of at most 2048 bytes, so a title must lie inside that chunk. Each byte
     * becomes one char through the high-byte constructor, and a lower-cased copy locates the tags
     * while the substring is taken from the original to keep its case. For
     * "<html><title>Guide</title>", begin = 6 + 7 = 13 and end = 18, giving "Guide". A missing
     * file or a missing "</title>" (indexOf -1) throws inside the try and yields "".
     */
    private String getFileTitle( File fHtml )
    {
        try
        {
            DataInputStream in = new DataInputStream( new FileInputStream( fHtml ) );
            byte b[] = new byte[ 2048 ];
            int nRead = in.read( b );
            in.close();
            String szTitle = new String( b, 0, 0, nRead > 0 ? nRead : 0 );
            String szTitleLocator = new String( szTitle );
            szTitleLocator = szTitleLocator.toLowerCase();
            int nLocTitleBegin = szTitleLocator.indexOf( "<title>" ) + 7;
            int nLocTitleEnd = szTitleLocator.indexOf( "</title>" );
            szTitle = szTitle.substring( nLocTitleBegin, nLocTitleEnd );
            return szTitle;
        }
        catch( Exception e )
        {
        }
        return "";
    }



    /**
     * Tries the priority file names in configured order inside ../<book>/. The first file that
     * yields a non-empty title wins, so an empty <title> counts as not found and the next name is
     * tried.
     */
    private String getBookTitle( String szBook )
    {
        String szTitle = new String();
        for ( int i = 0; i < szPriorityFiles.length; i++ )
        {
            szTitle = getFileTitle( new File( ".." + File.separator + szBook + File.separator + szPriorityFiles[ i ] ) );
            if ( !szTitle.equals( "" ) )
                return szTitle; // FOUND the priority-ranked file
        }

        return szBook; // NO title came out, revert to directory name.  Why not.
    }



    /**
     * Only the bare file name is compared, not its path, so a priority name matches that file in
     * any subdirectory of a book.
     */
    private boolean isPriorityFile( String szFileName )
    {
        for ( int i = 0; i < szPriorityFiles.length; i++ )
        {
            if ( szFileName.equals( szPriorityFiles[ i ] ) )
            {
                return true; // if one of the priority files, return true immediately
            }
        }

        return false;
    }



    /**
     * Plain suffix test, so an entry "htm" matches "a.htm" and "xhtm", while ".htm" does not match
     * "a.html".
     */
    private boolean isIndexableFile( String szFileName )
    {
        for ( int i = 0; i < szIndexableFileExtensions.length; i++ )
        {
            if ( szFileName.endsWith( szIndexableFileExtensions[ i ] ) )
            {
                return true; // if one of the matching extensions, return true immediately
            }
        }

        return false;
    }



    /**
     * Depth-first walk that adds the files of a folder before descending into its subfolders, each
     * level in the order list() returns. Paths are stored relative to the working directory, such
     * as ../guide/index.html. Subfolders whose path ends with the working directory's name are
     * skipped, which matters when the whole shelf "../." is walked, because the tool's own folder
     * sits there.
     */
    private void traverseDocTree( File fDir, Vector vHtmlFiles, boolean bGetPriorityFiles )
    {
        // The XOR below picks the pass. With bGetPriorityFiles true, bAvoidPriorityFiles is false
        // and false ^ isPriority keeps only priority files. With it false, true ^ isPriority keeps
        // only the others, so no file is listed twice.
        boolean bAvoidPriorityFiles = !bGetPriorityFiles;

        String filesInDir[] = fDir.list();
        // A folder that cannot be listed adds no files.
        if ( filesInDir == null )
        {
            return;
        }
        for ( int i = 0; i < filesInDir.length; i++ ) {
            // Lower-casing here makes the extension and priority tests ignore the case of names on
            // disk; the lower-cased name is also the one written to the list.
            filesInDir[ i ] = new String( filesInDir[ i ].toLowerCase() );
            File fSubDir = new File( fDir.toString() + File.separator + filesInDir[ i ] );

            if ( !fSubDir.isDirectory() )
            {
                if ( isIndexableFile( filesInDir[ i ] ) )
                {
                    // one pass collects only priority files, the other only the rest
                    if ( bAvoidPriorityFiles ^ isPriorityFile( fSubDir.getName() ) )
                    {
                        vHtmlFiles.addElement( fDir.toString() + File.separator + filesInDir[ i ] );
                    }
                }
            }
        }

        // search subdirectories
        for ( int i = 0; i < filesInDir.length; i++ )
        {
            // A second loop keeps every file of this folder ahead of all files found in its
            // subfolders.
            File fSubDir = new File( fDir.toString() + File.separator + filesInDir[ i ] );
            if ( fSubDir.isDirectory() &&
                    !( fSubDir.toString().endsWith( szTempWorkingDirectory
     ) ) )
            {
                traverseDocTree( fSubDir, vHtmlFiles, bGetPriorityFiles );
            }
        }
    } // traverseDocTree



    /**
     * Two full walks: every priority file anywhere in the tree comes before any other file. For
     * example, with a/index.html as a priority file and b/x.html as an ordinary one, index.html is
     * listed first even if b is visited first.
     */
    private void traverseDirTree( File fDir, Vector vHtmlFiles )
    {
        // add Priority Files first
        traverseDocTree( fDir, vHtmlFiles, true );
        traverseDocTree( fDir, vHtmlFiles, false );
    }



    /**
     * The book name "." walks the whole shelf "../." and is then renamed search_all_books for the
     * output files. It writes <name>.fl, one path per line, and <name>.idksm into the working
     * directory. An empty list still produces an empty .fl, which runIndexerOnFileList detects by
     * its zero length.
     */
    private void writeFileListForOneBookshelf( String szBookName )
    {
        try
        {
            // Initial capacity and growth step of 300 elements each.
            Vector vHtmlFiles = new Vector( 300, 300 );
            traverseDirTree( new File( ".." + File.separator + szBookName ), vHtmlFiles );

            // create file list output file
            if ( szBookName.equals( "." ) )
            {
                szBookName = "search_all_books";
            }
            // For book "guide" with the tool in folder "iat", this is .././iat/guide.fl, which is
            // the working directory.
            File fFileList = new File( curDir.toString() + File.separator
+ szCd + File.separator + szBookName + ".fl" );
            DataOutputStream out = new DataOutputStream(
                new FileOutputStream( fFileList.toString() ) );
            Enumeration e = vHtmlFiles.elements();

            if ( vHtmlFiles.size() == 0 )
            {
                dm( "Directory " + szBookName + " contains no indexable files.", 1 );
            }

    //Enumeration elements – Returns an enumeration of the components of this vector.


            while ( e.hasMoreElements() )
            {
                String szLine = ( String ) e.nextElement();
                // writeBytes keeps only the low byte of each char, so the file holds one byte per
                // character.
                out.writeBytes( szLine + crlf );
            }

            out.flush();
            out.close();


            // create indexing parameter file for the list created above
            out = new DataOutputStream( new FileOutputStream(
                curDir.toString() + File.separator
                + szCd + File.separator + szBookName + ".idksm" ) );

            // The [Options] and [Paths] sections are the parameter file the indexer receives as
            // its first argument in runIndexerOnFileList.
            out.writeBytes( "[Options]" + crlf );
            out.writeBytes( "delimiters=" + szDelimiters + crlf );
            out.writeBytes( "digitsize=" + szDigitsize + crlf );

            out.writeBytes( "[Paths]" + crlf );
            out.writeBytes( "filelist=" + curDir.toString() + File.separator
                + szCd + File.separator + szBookName + ".fl" + crlf );
            // Resolves to the same file that writeTheAppletHtmlCode opens by bare name, because
            // curDir/szCd is the working directory.
            out.writeBytes( "stopwords=" + curDir.toString() + File.separator
                + szCd + File.separator + szStopwordsTextFile + crlf );
            // A bare book name, not a path, unlike the filelist and stopwords entries above.
            out.writeBytes( "database=" + szBookName + crlf );

            out.flush();
            out.close();
        }
        catch ( IOException e )
        {
            // A failure is logged and the caller goes on with the next step or book.
            dm( "IO error: " + e );
        } // try

    } // writeFileListForOneBookshelf



    /**
     * Must map "." to search_all_books exactly as writeFileListForOneBookshelf does, so both agree
     * on the .fl and .idksm names.
     */
    private void runIndexerOnFileList( String szBookName )
    {
        try
        {
            if ( szBookName.equals( "." ) )
            {
                szBookName = "search_all_books";
            }

            File fFileList = new File( curDir.toString() + File.separator + szCd + File.separator + szBookName + ".fl" );
            fFileList = new File( fFileList.getAbsolutePath() );
            // File.length() is 0 both for an empty list and for a missing file, so running step 2
            // without a prior step 1 also ends here with this message.
            if ( fFileList.length() == 0 )
            {
                dm( "The file list (.fl) file for  " + szBookName + " is empty.  "
                  + "No index will be created.", 1 );
                return;
            }

            // Three arguments: the engine path without an extension, the absolute-free .idksm path
            // under the working directory, and "autorun".
            String[] indexCommand = { curDir.toString() + File.separator + szCd + File.separator + "IAT_IndexerEngine",
                                   curDir.toString() + File.separator + szCd + File.separator
                                 + szBookName + ".idksm", "autorun" };

            RunDosCommand( indexCommand );
        }
        catch ( IOException e )
        {
            dm( "IO error: " + e );
        }
        catch ( InterruptedException e1 )
        {
            dm( "Exception: " + e1.getMessage() );
        }
    } // runIndexerOnFileList



    /**
     * Walks every listed book in display order, selecting each row to show progress. The numbers
     * are 1-based: the second row, "guide" titled "User Guide", writes <PARAM name="booktitle2"
     * value="User Guide"> and <PARAM name="bookindex2" value="guide"> to every output page. An
     * IOException from a page write skips the rest of that book only.
     */
    private void indexIndividualBooks( boolean bCreateFileList, boolean bRunIndex )
    {
        for ( int i = 0; i < lstDirs.countItems(); i++ )
        {
            lstDirs.select( i );
            String szBookName = lstDirs.getItem( i );
            try
            {
                if ( bCreateFileList )
                {
                    dm( "Creating file list for " + szBookName + "...", 1 );
                    // The title is taken before the file list is written; both read the same
                    // ../<book> folder.
                    String szBookTitle = getBookTitle( szBookName );
                    writeFileListForOneBookshelf( szBookName );

                    for ( int ii = 0; ii < outHtml.length; ii++ )
                    {
                        outHtml[ ii ].writeBytes( "<PARAM name=\"booktitle" +
                            new Integer( i + 1 ).toString() + "\" value=\"" + szBookTitle +
                            "\">" + crlf );
                        outHtml[ ii ].writeBytes( "<PARAM name=\"bookindex" +
                            new Integer( i + 1 ).toString() + "\" value=\"" + szBookName +
                            "\">" + crlf );
                    }
                }

                if ( bRunIndex )
                {
                    dm( "Indexing " + szBookName + "...", 1 );
                    runIndexerOnFileList( szBookName );
                }
            }
            catch ( IOException e )
            {
                dm( "IO error: " + e );
            } // try
        }
    } // indexIndividualBooks



    /**
     * Uses "." for the whole shelf, which the helpers turn into search_all_books. No PARAM tags
     * are written for it; only the individual books get numbered entries.
     */
    private void indexAllBooks( boolean bCreateFileList, boolean bRunIndex )
    {
        // build and index one file list covering the whole bookshelf
        try
        {
            String szBookName = ".";

            if ( bCreateFileList )
            {
                dm( "Creating file list for entire bookshelf..." );
                writeFileListForOneBookshelf( szBookName );
            }

            if ( !bRunIndex )
            {
                return;
            }

            dm( "Indexing entire bookshelf..." );
            runIndexerOnFileList( szBookName );
        }
        catch ( Exception e )
        {
            dm( "Exception: indexAllBooks yielded exception(" + e + ")" );
        }
    } // indexAllBooks



    /**
     * Returns false for every action event, marking it unhandled; handleEvent deals with both
     * buttons itself before super.handleEvent could route anything here.
     */
    public boolean action( Event evt, Object what )
    { // may not want this, suppressing
        return false;
    } // action


    /**
     * readLine strips the line terminators, so every copied line is rewritten with crlf. With
     * filtering on, a line whose trimmed text starts with "#", such as "  # note", is dropped.
     */
    private void pipeInputToOutput(DataInputStream in, DataOutputStream out, boolean
bFilterOutComments) throws IOException {
        String szLine = in.readLine();
        while (szLine != null) {
            if (!(bFilterOutComments && szLine.trim().startsWith("#"))) {
                out.writeBytes(szLine + crlf);
            }
            szLine = in.readLine();
        }
    }



    /**
     * Copies every line, comments included; used for the pre- and post-applet templates.
     */
    private void pipeInputToOutput(DataInputStream in, DataOutputStream out)
        throws IOException {
        pipeInputToOutput(in, out, false);
    }



    /**
     * Each message starts on a new line because "\n" is prepended; the launch text set in init has
     * no trailing newline. Any exception from the text area is caught and reported on standard
     * output, so logging never aborts the caller.
     */
    public void dm( String szDebugMessage )
    {
        try
        {
            txtStatus.appendText( "\n" + szDebugMessage );
            System.out.println( szDebugMessage );
        }
        catch ( Exception e )
        {
            System.out.println( "EXCEPTION in 'public void dm (String szDebugMessage)'." );
            System.out.println( "Original dm debug message: " + szDebugMessage );
        }

    }



    // don't add an r (carriage return) here, just use spaces, etc.
    public void dm( String szDebugMessage, int iIndentation )
    {
        // Levels 0 to 4 map to increasing pads (1 gives 5 spaces, 2 gives 10); any other value,
        // negative ones included, gets no pad.
        String szPad = new String( "" );

        switch ( iIndentation )
        {
            case 0:
                szPad = new String( "" );
                break;
            case 1:
                szPad = new String( "     " );
                break;
            case 2:
                szPad = new String( "          " );
                break;
            case 3:
                szPad = new String( "                " );
                break;
            case 4:
                szPad = new String( "                      " );
                break;
            default:
                break;
        } // switch

        dm( szPad + szDebugMessage );
    }



    /**
     * Copies template ii into output ii for every output page. An exception, such as a missing
     * template file, is logged and stops this step for the remaining pages, but runIndexingProcess
     * carries on.
     */
    private void writePreAppletHtmlCode()
    {
        if ( szPreAppletHtml.length == 0 )
        {
            dm( "No preAppletHtml specified.  Skipping...", 2 );
            return;
        }

        try
        {
            for ( int ii = 0; ii < outHtml.length; ii++ )
            {
                File fInput = new File( szPreAppletHtml[ ii ] );
                DataInputStream inHtml = new DataInputStream( new FileInputStream( fInput ) );
                pipeInputToOutput( inHtml, outHtml[ ii ] );
                inHtml.close();
            }
        }
        catch ( Exception e )
        {
            dm( "writePreAppletHtmlCode: Exception(" + e + ")" );
        }
    } // writePreAppletHtmlCode



    /**
     * For each page, copies its applet template without "#" lines and then re-reads the stopwords
     * file, emitting one PARAM per line numbered from 0 (StopWord0, StopWord1, ...); blank lines
     * produce PARAMs as well. Unlike the 1-based book numbers, stopwords start at 0.
     */
    private void writeTheAppletHtmlCode()
    {
        if ( szTheAppletHtml.length == 0 )
        {
            dm( "No theAppletHtml specified.  Skipping...", 2 );
            return;
        }

        try
        {
            for ( int ii = 0; ii < outHtml.length; ii++ )
            {
                File fInput = new File( szTheAppletHtml[ ii ] );
                DataInputStream inHtml = new DataInputStream( new FileInputStream( fInput ) );
                pipeInputToOutput( inHtml, outHtml[ ii ], true
 ); // Boolean flag, bFilterOutComments
                inHtml.close();

                // copy all stopwords in
                fInput = new File( szStopwordsTextFile );
                inHtml = new DataInputStream( new FileInputStream( fInput ) );

                String szStopWord = inHtml.readLine();
                int i = 0;
                while ( szStopWord != null )
                {
                    outHtml[ ii ].writeBytes( "<PARAM name=\"StopWord"
                        + i + "\" value=\"" + szStopWord + "\">" + crlf );
                    szStopWord = inHtml.readLine();
                    i++;
                } // while

                inHtml.close();

            } // for
        }
        catch ( Exception e )
        {
            dm( "writeTheAppletHtmlCode: Exception(" + e + ")" );
        }
    } // writeTheAppletHtmlCode



    /**
     * Runs after both book loops, so each page ends with this template after all book PARAM tags.
     */
    private void writePostAppletHtmlCode()
    {
        if ( szPostAppletHtml.length == 0 )
        {
            dm( "No postAppletHtml specified.  Skipping...", 2 );
            return;
        }

        try
        {
            for ( int ii = 0; ii < outHtml.length; ii++ )
            {
                File fInput = new File( szPostAppletHtml[ ii ] );
                DataInputStream inHtml = new DataInputStream( new FileInputStream( fInput ) );
                pipeInputToOutput( inHtml, outHtml[ ii ] );
                inHtml.close();
            }
        }
        catch ( Exception e )
        {
            dm( "writePostAppletHtmlCode: Exception(" + e + ")" );
        }
    } // writePostAppletHtmlCode



    /**
     * Tries prefix0, prefix1 and so on until a name does not exist, so existing pages are never
     * overwritten. With search0.html and search1.html present, prefix "search" and postfix ".html"
     * return search2.html.
     */
    private File getNewOutputFileName( String szFilePrefix, String szFilePostfix )
    {
        int iCount = 0;
        File f = new File( szFilePrefix + iCount + szFilePostfix );

        // test to see if the file exists.  If it does, roll to next file name & check again
        while ( f.exists() )
        {
            iCount++;
            f = new File( szFilePrefix + iCount + szFilePostfix );
        }
        return f;

    }



    /**
     * The order of calls builds each page as pre-applet template, applet template, stopwords, book
     * PARAM tags, post-applet template. With only step 2 selected, the pages stay unopened and the
     * book loops write none. The elapsed time splits milliseconds into minutes and seconds: 125000
     * ms gives 125000 / 60000 = 2 minutes and 125000 / 1000 % 60 = 5 seconds.
     */
    private void runIndexingProcess( boolean bCreateFileList, boolean bRunIndex )
    {
        dm( "" );

        if ( !bCreateFileList && !bRunIndex )
        {
            dm( "Nothing to do: no steps were selected." );
            return;
        }

        Date date = new Date();

        dm( "Executing steps on " + date.toLocaleString() );
        if ( !bCreateFileList && bRunIndex )
        {
            dm( "Indexing only...", 0 );
            dm( "(Not creating html output file.  You should re-use the file created during step 1.)", 1 );
            dm( " " );
        }

        else if ( bCreateFileList && !bRunIndex )
        {
            dm( "Creating file lists only...", 0 );
            dm( " " );
        }

        else
        {
            dm( "Starting..." );
        }

        btnIndex.disable(); // disable would keep the user's 'custom' labels set earlier on the button
        ckCreateFileLists.disable();
        ckIndexFileLists.disable();

        try
        {
            if ( bCreateFileList )
            {
                // Create File Descriptor for Output File
                // Iterate the names of files checking that each is not found in the current directory
                for (int ii = 0; ii < szOutputFileName.length; ii++) {
                    // Each configured name acts as a prefix, and the page gets the first free
                    // number in the working directory.
                    File fHtmlOutputFile = getNewOutputFileName(szOutputFileName[ii], ".html");
                    dm("Output file " + ii + " is: " + fHtmlOutputFile.toString() );
                    outHtml[ii] =  new DataOutputStream(new FileOutputStream(fHtmlOutputFile));
                } //for ii

                // paste in contents of template html files
                dm("Executing writePreAppletHtmlCode...");
                writePreAppletHtmlCode();

                // paste in the applet template and the stopwords
                dm("Executing writeTheAppletHtmlCode...");
                writeTheAppletHtmlCode();
            }

            // The whole-shelf index always runs before the individual books.
            indexAllBooks( bCreateFileList, bRunIndex ); // file list and index for the whole bookshelf
            if ( lstDirs.countItems() > 0 )
            {
                indexIndividualBooks( bCreateFileList, bRunIndex );
            }


            if ( bCreateFileList )
            {
                // paste in contents of template html files
                dm( "Executing writePostAppletHtmlCode..." );
                writePostAppletHtmlCode();

                dm( "Closing output file..." );
                for ( int ii = 0; ii < outHtml.length; ii++ )
                {
                    outHtml[ ii ].flush();
                    outHtml[ ii ].close();
                }
            }
        }
        catch ( IOException e )
        {
            // An IOException skips the remaining steps and closes the output pages. The controls
            // below are re-enabled either way.
            dm( "IO error: " + e ); // don't go further if errors occurred.
            // An exception while opening a later page leaves its entry null, hence the null check
            // before closing.
            for ( int ii = 0; ii < outHtml.length; ii++ )
            {
                try { if ( outHtml[ ii ] != null ) outHtml[ ii ].close(); } catch ( IOException e2 ) {}
            }
        }

        // Re-enabled on both the normal and the IOException path; if init disabled Execute for
        // mismatched counts, this method is never reached.
        btnIndex.enable();
        ckCreateFileLists.enable();
        ckIndexFileLists.enable();

        Date date2 = new Date();

        dm( "Finished executing on " + date2.toLocaleString() );
        long lElapsed = date2.getTime() - date.getTime();
        dm( "Time elapsed: " + ( lElapsed / 60000 ) + " minutes " + ( lElapsed / 1000 % 60 ) + " seconds" );
        dm( "Done." );
    }


    /**
     * Passes Manual/index.html under the working directory to the Windows command interpreter via
     * "cmd /C", which opens it with the program associated with the file. The call does not wait
     * for it to finish.
     */
    private void showHelp()
    {

        File f = new File( curDir.toString() + File.separator + szCd + File.separator + "Manual" + File.separator + "index.html" );
        f = new File( f.getAbsolutePath() );
        String[] helpCommand = { "cmd", "/C", f.toString() };

        try
        {
            RunDosCommand( helpCommand, true
 , false ); // bSuppressErrorMessage, don't wait!
        }
        catch ( Exception e )
        {
            dm( "Error trying to show help file through the \"?\" button." );
            // The log shows the full path so the user can open the manual by hand.
            dm( "Please go to the file system and manually open file " + helpCommand[ 2 ] + " for the help you seek." );
        }

    }

    /**
     * Returns true for events handled here and otherwise defers to the superclass. Execute runs
     * the whole process synchronously before returning. Closing the window hides it and ends the
     * program with status 0.
     */
    public boolean handleEvent( Event evt )
    {
        boolean returnValue = true;

        if ( evt.target == btnIndex && evt.id == Event.ACTION_EVENT )
        {
            runIndexingProcess( ckCreateFileLists.getState(), ckIndexFileLists.getState() );
        }
        else if ( evt.target == btnHelp && evt.id == Event.ACTION_EVENT )
        {
            showHelp();
        }
        else if ( evt.id == evt.WINDOW_DESTROY )
        {
            hide();
            System.exit( 0 );
        }
        else
        {
            returnValue = super.handleEvent( evt );
        }
        return returnValue;
    }

    /**
     * Once a text area has had the focus, the toolkit's input method listens to this window and
     * closing it no longer reaches handleEvent as WINDOW_DESTROY; it is passed on here.
     */
    protected void processWindowEvent( WindowEvent e )
    {
        // The superclass runs first so registered listeners see the event, and the posted
        // WINDOW_DESTROY then reaches handleEvent, which exits.
        super.processWindowEvent( e );
        if ( e.getID() == WindowEvent.WINDOW_CLOSING )
            postEvent( new Event( this, Event.WINDOW_DESTROY, null ) );
    }

    public static void main( String args[] ){
        // Any Throwable raised while building, initialising or showing the window is reported as
        // one fixed line on standard output, and main then returns.
        try {
            try {
                Class aFrameClass = Class.forName("java.awt.Frame");
                Frame frame = (Frame)aFrameClass.newInstance();
            }
            catch ( Throwable e ) {
                new Frame();
            }
            IAT iat = new IAT();
            // init must run before show because it creates every control, reads the settings and
            // fills the book list.
            iat.init();
            iat.show();
        }
        catch ( Throwable e ) {
            System.out.println("Exception occurred in main() of java.applet.Applet");
        }
    }



    File fCurDir;
    String szCd; // lower-cased name of the current directory
    /**
     * Written into each .idksm file by writeFileListForOneBookshelf.
     */
    String szDelimiters; // delimiters string
    /**
     * Written into each .idksm file by writeFileListForOneBookshelf.
     */
    String szDigitsize; // digitsize
}
