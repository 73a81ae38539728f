/*
 * Shows a fixed-size window with a titled panel holding one question label above up to max_choice
 * radio buttons, and New, Authors and Next buttons. Controler calls refresh to fill the label and
 * buttons from a split engine message, or result to show the final answer and the text of a file.
 * Next sends the selected button's answer code back through Clipubs.kontroler, and New resets the
 * engine. Button slots use indices 1 to max_choice, and index 0 of each array stays empty.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class Interface extends JFrame{
    static int width = 400, height = 300, startX = 0, startY = 0;               // wielkosci okna, lokalizacja x i y
    int betweenSpace = 5;                                                            // odstêp miêdzy komponentami w pionie i w poziomie
    int leftSpace = 30;
    String borderNapis = " Question ";                                          // napis w ramce
    String frameNapis = "Jan Kowalski - 10001\nAnna Nowak - 10002\n";           // napis w oknie "Authors"
    String questionNapis = "What pub do you prefer ?";
    String choiceNapis[] = {"Choice 1"};
    String choiceOdp[] = {"Choice 1"};
    /**
     * Set by refresh from message[2], and put in front of the chosen answer code when Next is
     * pressed.
     */
    String odpNapis;


    String clearNapis = "New";                                                   // napisy przycisków i wyniku
    String authorsNapis = "Authors";
    String nextNapis = "Next >";
    /**
     * Collects the lines read by result, and only the New button empties it again.
     */
    String result = "";
    String filename = "wynik.txt";
    String resultNapis = "Result";
    
    JPanel mainPanel;                                                           // 4 panele
    JPanel menuPanel;
    JPanel radioPanel;
    JPanel buttonPanel;
    
    JButton clear, authors, next;                                               // 3 przyciski
    JLabel text;
    JRadioButton choice[];                                                      // przygotowana lista buttonow
    ButtonGroup group;                                                          // grupa buttonow
    GridBagConstraints c;                                         // Sluzy do wygodnego ustawiania buttonów
    JFrame frame, frame2;                                                         // 2 okna do wiadomoœci
   
    int nr;
    /**
     * The arrays are sized max_choice+1 so that slots 1 to max_choice match answer numbers
     * directly.
     */
    int max_choice = 5;                                                         // ustalenie maksymalnej ilosci odpowiedzi
    
    Interface(){
        super("Clipubs");                                                       // tytul okna
        setDefaultCloseOperation(EXIT_ON_CLOSE);                                // sluzy zeby okno zamykalo sie "w okrojony" sposob 

        // Konstruktor
        mainPanel = new JPanel();
        menuPanel = new JPanel();
        radioPanel = new JPanel();
        buttonPanel = new JPanel();

        clear = new JButton(clearNapis);
        authors = new JButton(authorsNapis);
        next = new JButton(nextNapis);

        choice = new JRadioButton[max_choice+1];
        choiceNapis = new String[max_choice+1];
        choiceOdp = new String[max_choice+1];

        group = new ButtonGroup();
        c = new GridBagConstraints();                                               // Sluzy do wygodnego ustawiania buttonów

        text = new JLabel(questionNapis);                                           // text to sam "nagłówek" pytania, nie bêdzie wiêcej odpowiedzi



        // buttony wyboru odpowiedzi
        // tworzenie odpowiednich buttonow wyboru
        for (int i = 1; i < max_choice+1; i++){
            // choiceNapis[i] is still empty here, so the buttons have no text until refresh sets
            // it.
            choice[i] = new JRadioButton(choiceNapis[i]);
            choice[i].setFocusPainted(true);
            choice[i].setVisible(false);                                             // ta wartosc nie ma wiekszego znaczenia, bo wszystko i tak zniknie
            // One ButtonGroup keeps at most one button selected, so Next sends at most one answer.
            group.add(choice[i]);
        }

        choice[1].setSelected(true);                                                // wybrana "1" odpowiedz na starcie

        // MainPanel
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

        // MenuPanel
        menuPanel.add(clear);
        menuPanel.add(authors);

        // QuestionPanel
        radioPanel.setLayout(new GridBagLayout());
        radioPanel.setBorder(BorderFactory.createTitledBorder(borderNapis));
        // The label goes in row 0 and button i in row i, all in column 0. Reusing c between adds
        // works because GridBagLayout copies the constraints when a component is added.
        c.gridx = 0;                                                  // GridBagConstraints !!!!!
        c.gridy = 0;
        radioPanel.add(text,c);
        for (int i = 1; i < max_choice + 1; i++){
            c.gridy = i;
            radioPanel.add(choice[i],c);
        }

       
        // ButtonPanel
        buttonPanel.add(next);

        // AddingToMainPanel
        mainPanel.add(menuPanel);
        mainPanel.add(radioPanel);
        mainPanel.add(buttonPanel);

        add(mainPanel);                 // mainpanel nie musi sie zmieniac, bo nic tutaj podczas dzialania nie zostanie dodane / usuniete

        // ustawienia okna
        setSize(width,height);
        setLocation(startX,startY);
        setVisible(true);
        setResizable(false);

        // The listeners are attached after all the buttons they use have been created.
        akcje();
    }

    void akcje(){
        // Akcja buttona Clear
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Clipubs.kontroler.reset();
                // Next is switched off by result, and New switches it back on so that a new round
                // can be answered.
                if (!next.isEnabled()){
                    next.setEnabled(true);
                }
                // Clears the text collected by the last result, so the next result dialog starts
                // from nothing.
                result = "";
            }
        });

        // Akcja buttona Authors
        authors.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                 JOptionPane.showMessageDialog(frame,
                            frameNapis,
                            authorsNapis,
                            JOptionPane.INFORMATION_MESSAGE);
            }
        });

        // Akcja Buttona Next
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                                // The loop checks every slot and does not skip hidden ones. If
                                // odpNapis is "q" and choiceOdp[2] is "a", selecting button 2
                                // sends "q a".
                                for (int i = 1; i < max_choice+1; i++){                                 // iterowanie po wszystkich mo¿liwych buttonach
                                        if (choice[i].isSelected()){                                    // Sprawdzenie, ktory button jest zaznaczony
                                            Clipubs.kontroler.execute(odpNapis + " " + choiceOdp[i]);   // Wysylanie odpowiedniego stringa przez klase kontroler
                                }
                            }


            }
        });


    }


    // wrzucane stringi do refresha:
    // [0] - command
    // [1] - question
    // [2] - pytanie name bez numeru potrzebne do wywolania messaga
    // [3] - number of answers
    // [4]-[3+number of answers] - answer text
    // [kolejne number of answers] - answer type przy wpisywaniu do wywolania messaga
    void refresh(String[] message) { // metoda do zmiany tego, co dzieje sie na ekranie

        // All slots are hidden first, so buttons left over from a question with more answers do
        // not stay on screen.
        for (int i = 1; i < max_choice + 1; i++){
           if (choice[i].isVisible()){
               choice[i].setVisible(false);                                      // Kasuje odpowiedzi na starcie, aby móc wstawiæ nowe
           }
        }
        // Button 1 is selected before the new answers are shown, so one answer is always
        // preselected when at least one answer arrives.
        choice[1].setSelected(true);
        questionNapis = message[1];
        text.setText(questionNapis);                                            // wstawienie pytania do panela
        odpNapis = message[2];
        // For the message "x;Question?;q;2;Yes;No;y;n", number_of_ans is 2, the texts come from
        // fields 4 and 5, and the codes come from fields 6 and 7.
        int number_of_ans = Integer.parseInt(message[3]);
        for (int i = 1; i <= number_of_ans; i++){
            choiceNapis[i] = message[i+3];                              // uzupelnienie buttonów nowymi nazwami
            // The codes follow all the texts, so code i is at index i+3+number_of_ans. With 2
            // answers, i=1 reads field 5+1=6.
            choiceOdp[i] = message[i+3+number_of_ans];
            choice[i].setText(choiceNapis[i]);
            choice[i].setVisible(true);                                             // poprawienie ich zeby byly widoczne
        }

        // nie zmieniam mainPanelu, bo bedzie tylko pod i nad questionPanelem, nie bedzie tam nic wiecej

    }

    // zamiana, bez przesadzania
    void result(String[] message){
        for (int i = 1; i < max_choice+1; i++){
           if (choice[i].isVisible()){
               choice[i].setVisible(false);                                      // Kasuje odpowiedzi po klikniêciu w Next
           }
        }
        // With Next disabled, no further answers can be sent until New resets the engine and
        // switches it back on.
        next.setEnabled(false);                                                 // Wylacza przycisk Next
        // The answer line from message[1] replaces the question text in the same label.
        questionNapis = message[1];                                             // zastêpuje pytanie terminem odp; mogloby i tam zostac, nic mi tam nie przeszkadza...
        text.setText(questionNapis);
        // Odczytywanie z pliku
        try{
            // The relative file name is resolved against the working directory, and each line is
            // appended to result followed by a newline.
            BufferedReader in = new BufferedReader(new FileReader(filename));   // otwieranie pliku i wczytywanie
            String line;
            while ((line = in.readLine()) != null){
                result += line + "\n";                                          // Wrzucanie w uzzery
            }
            in.close();                                                         // wyłączenie czytnika
        }
        catch (IOException e) {     // a read error is shown in the dialog after what was read
            result += "Cannot read " + filename + ": " + e.getMessage() + "\n";
        }

        // nie zmieniam mainPanel

        // Wyœwietlanie wyniku w oknie JOption
        JOptionPane.showMessageDialog(frame,
                result,
                resultNapis,
                JOptionPane.INFORMATION_MESSAGE);

    }
    

    /**
     * Shows the window on its own, without starting the engine or creating the controller that the
     * buttons call.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new Interface();
            }
        });
    }
}
