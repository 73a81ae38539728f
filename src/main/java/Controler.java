/*
 * Connects the engine and the window: update splits each engine message on semicolons and passes
 * the fields to Interface, while reset and execute drive the engine when buttons are pressed.
 */
import java.util.Observable;
import java.util.Observer;

public class Controler implements Observer {
    String message;

    public void update(Observable observer, Object object) {
        message = (String)object;
        String[] message2 = message.split(";");

        for (int i = 0 ; i < message2.length; i++){

            System.out.println("Element tablicy numer " + (i+1) + ": " + message2[i]);
        }
        // A first field of "odp" marks a final answer, and anything else marks a new question.
        if (message2[0].equals("odp")){
            Clipubs.interfejs.result(message2);
        }
        else{
            Clipubs.interfejs.refresh(message2);
        }
    }


    public void reset(){
        try {
            System.out.println("-=- Reset CLIPS -=-");
            Clipubs.jClips.reset();
            Clipubs.jClips.run();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    public void execute(String msg){
        System.out.println("Message send: " + msg);
        // The answer text is wrapped as a fact, so "q a" becomes (assert (q a)), and run then
        // fires rules on it.
        Clipubs.jClips.executeCommand("(assert (" + msg + "))");
        Clipubs.jClips.run();
    }

    Controler() {}
}
