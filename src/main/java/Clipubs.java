/*
 * Starts the program by building the window and controller, initializing the CLIPS engine through
 * JClips, loading the knowledge file and resetting the engine. Controler and Interface reach the
 * engine, window and controller through these static fields, so start must create them before any
 * engine notification or button press uses them.
 */
import java.io.File;
import java.net.URL;

import javax.swing.SwingUtilities;

import jclips.JClips;

class Clipubs {

    static Interface interfejs;
    static Controler kontroler;
    private static final String KNOWLEDGE_FILE = "clipsik.clp";
    static JClips jClips;
    static URL fileUrl;
    static File file;

    @Override
    protected void finalize() {
        jClips.deallocate();
    }

    
    public static void start() {
        // opening of file
        try {
            // Creating a File only stores the name, and the relative path passed to load depends
            // on the working directory.
            file = new File(KNOWLEDGE_FILE);
       
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }

        try {
            interfejs = new Interface();
            kontroler = new Controler();
            
            System.out.println(JClips.getVersion());
            // get jClips instance
            jClips = JClips.getInstance();
            // initialize jClips
            jClips.init();

            // add an observer
            jClips.addObserver(new Controler());

            // load the CLIPS knowledge file
            jClips.load(file.getPath());

            // Reset followed by run lets the loaded rules fire, and their messages reach the
            // registered observer as update calls.
            kontroler.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        // The window and engine setup run on the Swing event thread, where the components are
        // later changed.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                start();
            }
        });
    }
}
