/*
 * Pairs an id with an array of choice strings; Question.setAnswers takes the choices array from
 * here as the question's possible answers.
 */
package com.renvarix.forms.gui.jsp;

public class PossibleAnswers {
  String id;
  String[] choices;

  public PossibleAnswers() {
  }

  public String[] getChoices() {
    return choices;
  }

  public String getId() {
    return id;
  }

  public void setChoices(String[] strings) {
    choices = strings;
  }

  public void setId(String string) {
    id = string;
  }
}
