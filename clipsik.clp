;;; Clipubs knowledge base: asks which drink and then which beer music or wine the user likes,
;;; and advises a pub. A question is printed as one line:
;;; pyt;question;fact name;n;n answer texts;n answer codes
;;; and the answer comes back as the fact (name code). A conclusion writes the pub's description
;;; to wynik.txt and then prints odp;pub.

(deffunction conclude (?pub ?description)
   (open "wynik.txt" wynik "w")
   (printout wynik ?pub crlf ?description crlf)
   (close wynik)
   (printout t "odp;" ?pub crlf))

(defrule ask-drink
   =>
   (printout t "pyt;What do you want to drink?;drink;3;Beer;Wine;Cocktails;beer;wine;cocktails" crlf))

(defrule ask-music
   (drink beer)
   =>
   (printout t "pyt;What music do you like with your beer?;music;4;Rock;Jazz;Irish folk;None - I want to talk;rock;jazz;folk;quiet" crlf))

(defrule ask-wine
   (drink wine)
   =>
   (printout t "pyt;Which wine do you like?;wine;2;Red;White;red;white" crlf))

(defrule cocktail-bar
   (drink cocktails)
   =>
   (conclude "Blue Lagoon Cocktail Bar" "Long cocktail menu and a DJ on weekends."))

(defrule rock-pub
   (music rock)
   =>
   (conclude "The Loud Amp" "Beer on tap and live rock bands every Friday."))

(defrule jazz-pub
   (music jazz)
   =>
   (conclude "Blue Note Cellar" "Craft beer in a cellar with jazz nights."))

(defrule irish-pub
   (music folk)
   =>
   (conclude "The Green Harp" "Irish pub with stout and folk sessions."))

(defrule quiet-pub
   (music quiet)
   =>
   (conclude "The Old Library" "Quiet pub with armchairs and local ales."))

(defrule red-wine-bar
   (wine red)
   =>
   (conclude "Bordeaux Wine Bar" "Red wines by the glass and cheese boards."))

(defrule white-wine-bar
   (wine white)
   =>
   (conclude "Riesling Terrace" "White wines served on a summer terrace."))
