package unnamed

import java.lang.annotation.Annotation

/** An element that is annotated. */
interface AnnotatedTarget {

  /** Annotations of this element. */
  val annotations: List<Annotation>
}
