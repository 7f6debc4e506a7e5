/*
 * A CreationExtras whose map starts as a copy of another instance's entries, or of the Empty
 * instance when none is given.
 */
package viewmodel;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras() {
       super();
       CreationExtras initialExtras = CreationExtras.Companion.Empty;
       this.map.putAll(initialExtras.map);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
       super();
       this.map.putAll(initialExtras.map);
    }
}
