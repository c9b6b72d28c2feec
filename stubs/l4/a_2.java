package l4;

/** Stand-in for an outside class whose library is not served here; the code only constructs it. */
public class a_2 {
}
