package com.renvarix.forms.gui.jsp;

/**
 * The default answer and the possible answers of the question with the given id.
 */
public class Answers {
  String question;
  String defaultAnswer;
  PossibleAnswers possibleAnswers;

  public Answers() {
  }

  public String getDefaultAnswer() {
    return defaultAnswer;
  }

  public PossibleAnswers getPossibleAnswers() {
    return possibleAnswers;
  }

  public void setQuestion(String string) {
    question = string;
  }

  public void setDefaultAnswer(String string) {
    defaultAnswer = string;
  }

  public void setPossibleAnswers(PossibleAnswers answers) {
    possibleAnswers = answers;
  }
}
