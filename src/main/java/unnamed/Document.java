/*
 * Holds a mutable record of text fields, a version number, a count, an enabled flag and one nested
 * Endpoint, and gives it value-based equality, hashing and a string form built from those fields.
 * Callers fill it through setters. equals, hashCode and toString read every field back through the
 * getters, so the three must keep covering the same set of fields. Document hands comparison of
 * its nested part to Endpoint.equals, which compares its tag array element by element. Every
 * method wraps its work in a try/finally that measures elapsed wall-clock time and prints it only
 * past a fixed threshold, so return values and thrown exceptions pass through unchanged.
 */
package unnamed;

import java.util.Arrays;

/**
 * No constructor is declared, so instances start from the implicit no-argument constructor. Every
 * field is then null, zero or false until a setter runs.
 */
public class Document {
  private String subject;
  private String author;
  private String description;
  private String note;
  /**
   * Only this field is compared and hashed through another class's methods. Two Documents holding
   * different Endpoint objects with equal contents still count as equal.
   */
  private Endpoint item;
  private String label;
  private String title;
  /**
   * A value of 0, which is also the default for a new instance, is what isUnversioned reports as
   * true.
   */
  private int version;
  /**
   * The explicit false matches the Java default for boolean. The flag adds 79 or 97 to the hash.
   */
  private boolean enabled = false;
  private int count;

  @Override
  public boolean equals(Object $obj) {
    // The start time is taken before the try, so the finally block can compute elapsed time for
    // every exit path, including the early returns below.
    long tik = System.currentTimeMillis();
    try {
      // An identical reference skips all field checks and falls through to the final return true.
      if ($obj != this) {
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException.
        if (!($obj instanceof Document)) {
          return false;
        }
        Document other$ = (Document) $obj;
        // The check is asked of the other object with this one as the argument. A subclass that
        // overrides matchesClass can therefore refuse equality with a plain Document, which keeps
        // equals symmetric.
        if (!other$.matchesClass(this)) {
          return false;
        }
        // Primitive fields are checked first, and the first mismatch returns false at once.
        // Version 3 against version 4 ends the method here.
        if (this.getVersion() != other$.getVersion()) {
          return false;
        }
        if (this.getCount() != other$.getCount()) {
          return false;
        }
        if (this.isEnabled() != other$.isEnabled()) {
          return false;
        }
        // Null-safe string comparison, repeated for each text field. Two nulls are equal, one null
        // against a value is unequal, and otherwise String.equals decides, which is
        // case-sensitive.
        String this$description = this.getDescription();
        String other$description = other$.getDescription();
        if (this$description == null) {
          if (other$description != null) {
            return false;
          }
        } else if (!this$description.equals(other$description)) {
          return false;
        }
        String this$author = this.getAuthor();
        String other$author = other$.getAuthor();
        if (this$author == null) {
          if (other$author != null) {
            return false;
          }
        } else if (!this$author.equals(other$author)) {
          return false;
        }
        String this$title = this.getTitle();
        String other$title = other$.getTitle();
        if (this$title == null) {
          if (other$title != null) {
            return false;
          }
        } else if (!this$title.equals(other$title)) {
          return false;
        }
        String this$subject = this.getSubject();
        String other$subject = other$.getSubject();
        if (this$subject == null) {
          if (other$subject != null) {
            return false;
          }
        } else if (!this$subject.equals(other$subject)) {
          return false;
        }
        String this$note = this.getNote();
        String other$note = other$.getNote();
        if (this$note == null) {
          if (other$note != null) {
            return false;
          }
        } else if (!this$note.equals(other$note)) {
          return false;
        }
        String this$label = this.getLabel();
        String other$label = other$.getLabel();
        if (this$label == null) {
          if (other$label != null) {
            return false;
          }
        } else if (!this$label.equals(other$label)) {
          return false;
        }
        Endpoint this$item = this.getItem();
        Endpoint other$item = other$.getItem();
        if (this$item == null) {
          if (other$item != null) {
            return false;
          }
        } else if (!this$item.equals(other$item)) {
          return false;
        }
        // The method reaches this line only when all ten fields have matched.
        return true;
      }
      return true;
    } finally {
      // Prints the elapsed time only past a threshold that is never reached in practice.
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  /**
   * Returns true for any Document, including subclasses, and false for null. equals relies on it
   * to decide whether the other side accepts the comparison.
   */
  public boolean matchesClass(Object $other) {
    long tik = System.currentTimeMillis();
    try {
      return $other instanceof Document;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  @Override
  public int hashCode() {
    long tik = System.currentTimeMillis();
    try {
      // Folds the same ten fields that equals compares, keeping equal objects at equal hashes.
      // With version 0, count 0 and enabled false, the first three steps give 1*59+0=59,
      // 59*59+0=3481, and 3481*59+97=205476.
      int PRIME = 59;
      int result = 1;
      result = result * PRIME + this.getVersion();
      result = result * PRIME + this.getCount();
      // Two different odd constants stand in for the flag, so true and false change the hash
      // differently.
      result = result * PRIME + (this.isEnabled() ? 79 : 97);
      String $description = this.getDescription();
      // A null field contributes 43 in place of a string hash. A string whose own hash is 43
      // therefore collides with null, which hashing allows.
      result = result * PRIME + ($description == null ? 43 : $description.hashCode());
      String $author = this.getAuthor();
      result = result * PRIME + ($author == null ? 43 : $author.hashCode());
      String $title = this.getTitle();
      result = result * PRIME + ($title == null ? 43 : $title.hashCode());
      String $subject = this.getSubject();
      result = result * PRIME + ($subject == null ? 43 : $subject.hashCode());
      String $note = this.getNote();
      result = result * PRIME + ($note == null ? 43 : $note.hashCode());
      String $label = this.getLabel();
      result = result * PRIME + ($label == null ? 43 : $label.hashCode());
      Endpoint $item = this.getItem();
      // Uses Endpoint.hashCode, which hashes the tag array by content. This matches the
      // content-based tag check in Endpoint.equals.
      result = result * PRIME + ($item == null ? 43 : $item.hashCode());
      // Repeated multiplication overflows int for most inputs. Java wraps the value silently, so
      // negative results are normal.
      return result;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  @Override
  public String toString() {
    long tik = System.currentTimeMillis();
    try {
      // Splices each field between the results of StringDecoder.decode calls, in an order that
      // differs from both the field declarations and equals. A null field prints as the word null
      // through string concatenation, and item contributes its own toString.
      return StringDecoder.decode("")
              + this.getVersion()
              + StringDecoder.decode("")
              + this.getDescription()
              + StringDecoder.decode("")
              + this.getAuthor()
              + StringDecoder.decode("")
              + this.getCount()
              + StringDecoder.decode("")
              + this.getTitle()
              + StringDecoder.decode("")
              + this.getSubject()
              + StringDecoder.decode("")
              + this.getNote()
              + StringDecoder.decode("")
              + this.getLabel()
              + StringDecoder.decode("")
              + this.getItem()
              + StringDecoder.decode("")
              + this.isEnabled()
              + StringDecoder.decode("");
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public String getTitle() {
    long tik = System.currentTimeMillis();
    try {
      // Returns the stored reference. Strings are immutable, so callers cannot change this field
      // through the result.
      return this.title;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044937L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public int getCount() {
    long tik = System.currentTimeMillis();
    try {
      // The count has no range rule anywhere in the class. Any int, including negative ones, can
      // come back.
      return this.count;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044937L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public String getNote() {
    long tik = System.currentTimeMillis();
    try {
      return this.note;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044937L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public void setAuthor(String author) {
    long tik = System.currentTimeMillis();
    try {
      // No validation is done here, so null is stored as given. equals and hashCode handle a null
      // author.
      this.author = author;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public void setEnabled(boolean enabled) {
    long tik = System.currentTimeMillis();
    try {
      // Changing this flag after the object is used as a key in a hash-based collection changes
      // its hash, and lookups for it will miss.
      this.enabled = enabled;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public Endpoint getItem() {
    long tik = System.currentTimeMillis();
    try {
      // Returns the live nested object, not a copy. Changing its fields changes this Document's
      // equals and hashCode results as well.
      return this.item;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044937L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public boolean isUnversioned() {
    long tik = System.currentTimeMillis();
    try {
      // True for a freshly created Document and after setVersion(0). Any other value, negative
      // included, gives false.
      return this.version == 0;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044937L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public String getDescription() {
    long tik = System.currentTimeMillis();
    try {
      return this.description;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044937L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public void setTitle(String title) {
    long tik = System.currentTimeMillis();
    try {
      // Title takes part in equals, hashCode and toString. Changing it changes all three results.
      this.title = title;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public void setLabel(String label) {
    long tik = System.currentTimeMillis();
    try {
      this.label = label;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public String getLabel() {
    long tik = System.currentTimeMillis();
    try {
      return this.label;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044937L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public void setItem(Endpoint item) {
    long tik = System.currentTimeMillis();
    try {
      // Keeps the caller's reference. Later changes the caller makes to that Endpoint are seen by
      // this Document, and null is accepted.
      this.item = item;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public int getVersion() {
    long tik = System.currentTimeMillis();
    try {
      // This is the same value isUnversioned tests against 0, read here without any conversion.
      return this.version;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044937L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public String getAuthor() {
    long tik = System.currentTimeMillis();
    try {
      return this.author;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044937L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public void setSubject(String subject) {
    long tik = System.currentTimeMillis();
    try {
      this.subject = subject;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public void setCount(int count) {
    long tik = System.currentTimeMillis();
    try {
      // Stored as given. Because count is folded into the hash, negative or large values simply
      // feed the wrapping arithmetic.
      this.count = count;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public void setDescription(String description) {
    long tik = System.currentTimeMillis();
    try {
      this.description = description;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public String getSubject() {
    long tik = System.currentTimeMillis();
    try {
      return this.subject;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044937L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public void setVersion(int version) {
    long tik = System.currentTimeMillis();
    try {
      // Setting 0 makes isUnversioned return true again, because the version field carries no
      // separate flag.
      this.version = version;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public boolean isEnabled() {
    long tik = System.currentTimeMillis();
    try {
      // Read by equals, hashCode and toString through this getter rather than through the field
      // directly.
      return this.enabled;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  public void setNote(String note) {
    long tik = System.currentTimeMillis();
    try {
      // Null is accepted and shows up as the word null in toString.
      this.note = note;
    } finally {
      long elapsed = System.currentTimeMillis() - tik;
      if (elapsed > 1758610044938L) {
        System.out.println(elapsed + "");
      }
    }
  }

  /**
   * As a static nested class it needs no enclosing Document instance and can be built and compared
   * on its own. Being final, it cannot be subclassed, so equals needs no matchesClass step.
   */
  public static final class Endpoint {
    private String name;
    private String kind;
    private String text;
    /**
     * The only array field. equals, hashCode and toString handle it by content through
     * java.util.Arrays rather than by reference.
     */
    private String[] tags;
    private String host;
    private String region;
    /**
     * Defaults to 0, and no bound is checked when it is set.
     */
    private int port;
    private String path;

    @Override
    public boolean equals(Object $obj) {
      long tik = System.currentTimeMillis();
      try {
        if ($obj != this) {
          if (!($obj instanceof Endpoint)) {
            return false;
          }
          Endpoint other$ = (Endpoint) $obj;
          // Port is compared first, then the six strings, then the tags. The first difference
          // returns false.
          if (this.getPort() != other$.getPort()) {
            return false;
          }
          String this$region = this.getRegion();
          String other$region = other$.getRegion();
          if (this$region == null) {
            if (other$region != null) {
              return false;
            }
          } else if (!this$region.equals(other$region)) {
            return false;
          }
          String this$path = this.getPath();
          String other$path = other$.getPath();
          if (this$path == null) {
            if (other$path != null) {
              return false;
            }
          } else if (!this$path.equals(other$path)) {
            return false;
          }
          String this$name = this.getName();
          String other$name = other$.getName();
          if (this$name == null) {
            if (other$name != null) {
              return false;
            }
          } else if (!this$name.equals(other$name)) {
            return false;
          }
          String this$host = this.getHost();
          String other$host = other$.getHost();
          if (this$host == null) {
            if (other$host != null) {
              return false;
            }
          } else if (!this$host.equals(other$host)) {
            return false;
          }
          String this$kind = this.getKind();
          String other$kind = other$.getKind();
          if (this$kind == null) {
            if (other$kind != null) {
              return false;
            }
          } else if (!this$kind.equals(other$kind)) {
            return false;
          }
          String this$text = this.getText();
          String other$text = other$.getText();
          if (this$text == null) {
            if (other$text != null) {
              return false;
            }
          } else if (!this$text.equals(other$text)) {
            return false;
          }
          // deepEquals compares lengths and elements, so two separate arrays holding the same
          // strings in the same order are equal. Two null arrays are equal, while null against an
          // empty array is not.
          if (!Arrays.deepEquals(this.getTags(), other$.getTags())) {
            return false;
          }
          return true;
        }
        return true;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    @Override
    public int hashCode() {
      long tik = System.currentTimeMillis();
      try {
        int PRIME = 59;
        int result = 1;
        // Uses the same fields as equals, with deepHashCode for the tags. Content-equal arrays
        // therefore hash alike, and a null array contributes 0.
        result = result * PRIME + this.getPort();
        String $region = this.getRegion();
        result = result * PRIME + ($region == null ? 43 : $region.hashCode());
        String $path = this.getPath();
        result = result * PRIME + ($path == null ? 43 : $path.hashCode());
        String $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        String $host = this.getHost();
        result = result * PRIME + ($host == null ? 43 : $host.hashCode());
        String $kind = this.getKind();
        result = result * PRIME + ($kind == null ? 43 : $kind.hashCode());
        String $text = this.getText();
        result = result * PRIME + ($text == null ? 43 : $text.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getTags());
        return result;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    @Override
    public String toString() {
      long tik = System.currentTimeMillis();
      try {
        // deepToString prints the tags' contents in brackets, or null for a null array. Plain
        // concatenation would show only the array's identity.
        return StringDecoder.decode("")
                + this.getRegion()
                + StringDecoder.decode("")
                + this.getPort()
                + StringDecoder.decode("")
                + this.getPath()
                + StringDecoder.decode("")
                + this.getName()
                + StringDecoder.decode("")
                + this.getHost()
                + StringDecoder.decode("")
                + this.getKind()
                + StringDecoder.decode("")
                + this.getText()
                + StringDecoder.decode("")
                + Arrays.deepToString(this.getTags())
                + StringDecoder.decode("");
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public String getText() {
      long tik = System.currentTimeMillis();
      try {
        return this.text;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public String[] getTags() {
      long tik = System.currentTimeMillis();
      try {
        // Returns the internal array itself. Writing into it changes this endpoint's equality and
        // hash without any setter being called.
        return this.tags;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public String getPath() {
      long tik = System.currentTimeMillis();
      try {
        return this.path;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public int getPort() {
      long tik = System.currentTimeMillis();
      try {
        return this.port;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public void setName(String name) {
      long tik = System.currentTimeMillis();
      try {
        this.name = name;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public void setPort(int port) {
      long tik = System.currentTimeMillis();
      try {
        // Any int is stored, including values outside a valid port range.
        this.port = port;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public void setRegion(String region) {
      long tik = System.currentTimeMillis();
      try {
        this.region = region;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public void setPath(String path) {
      long tik = System.currentTimeMillis();
      try {
        this.path = path;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public String getKind() {
      long tik = System.currentTimeMillis();
      try {
        return this.kind;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public void setText(String text) {
      long tik = System.currentTimeMillis();
      try {
        this.text = text;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public String getHost() {
      long tik = System.currentTimeMillis();
      try {
        return this.host;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public String getRegion() {
      long tik = System.currentTimeMillis();
      try {
        return this.region;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public void setHost(String host) {
      long tik = System.currentTimeMillis();
      try {
        this.host = host;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public void setTags(String[] tags) {
      long tik = System.currentTimeMillis();
      try {
        // Stores the caller's array without copying, so the caller and this endpoint share it from
        // here on.
        this.tags = tags;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public String getName() {
      long tik = System.currentTimeMillis();
      try {
        return this.name;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }

    public void setKind(String kind) {
      long tik = System.currentTimeMillis();
      try {
        // Null is allowed and compares equal only to another null kind.
        this.kind = kind;
      } finally {
        long elapsed = System.currentTimeMillis() - tik;
        if (elapsed > 1758610044937L) {
          System.out.println(elapsed + "");
        }
      }
    }
  }
}
