/*
 * Empty class whose two constructors both store nothing, whatever the argument.
 */
package app.model;

public class EmptyArgModel {
    public EmptyArgModel(String data){

    }

    public EmptyArgModel(){

    }
}
