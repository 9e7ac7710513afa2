// Stand-in for PreciousStones: the field flags, named in lower case with hyphens.
package net.sacredlabyrinth.Phaed.PreciousStones.field;

public enum FieldFlag {
    PREVENT_DESTROY, PREVENT_PLACE, PREVENT_TELEPORT;

    @Override public String toString() { return name().toLowerCase().replace('_', '-'); }
}
