package com.kakao.oreum.format;

import com.kakao.oreum.common.annotation.FunctionalInterface;

/**
 * Simple text formatter. Replaces '{}' with arguments
 */
public class MessageFormatter {

  /**
   * Replaces '{}' with arguments. args count can be less or greater than count of '{}'s.
   * <p>
   * Replace '{}' with args. <br/>
   * Escape <i>\</i> and <i>{</i> using <i>\</i> character.
   */
  public static String format(String text, Object... args) {
    if (text == null) {
      return null;
    }

    StringBuilder sb = new StringBuilder();
    State state = State.NORMAL;
    Arguments as = new Arguments(args);

    for (int i = 0; i < text.length(); i++) {
      // Example: format("a{}b{}c", 1) gives "a1b{}c"; surplus arguments are ignored.
      state = state.step(sb, text.charAt(i), as);
    }

    // A trailing '{' is still pending, so emit it. A trailing lone backslash ends in ESCAPE and is
    // dropped.
    if (state == State.WAIT_MSTOP) {
      sb.append('{');
    }

    return sb.toString();
  }

  @FunctionalInterface
  private static interface Transition {
    State step(StringBuilder sb, char c, Arguments args);
  }

  /**
   * States of the formatting state machine.
   */
  private enum State implements Transition {
    NORMAL {
      @Override
      public State step(StringBuilder sb, char c, Arguments args) {
        switch (c) {
          case '\\':
            return ESCAPE;
          case '{':
            return WAIT_MSTOP;
          default:
            sb.append(c);
            return NORMAL;
        }
      }
    },
    ESCAPE {
      @Override
      public State step(StringBuilder sb, char c, Arguments args) {
        sb.append(c);
        return NORMAL;
      }
    },
    WAIT_MSTOP {
      @Override
      public State step(StringBuilder sb, char c, Arguments args) {
        if (c == '}') {
          sb.append(args.next());
          return NORMAL;
        } else {
          sb.append('{');
          // Re-feed the character, so "{{}" with argument 1 yields "{1" and "{\" still starts an
          // escape.
          return NORMAL.step(sb, c, args);
        }
      }
    }
  }

  private static final class Arguments {
    private final Object[] args;
    private int index = 0;

    private Arguments(Object[] args) {
      // Null varargs act as no arguments, leaving every placeholder literal.
      this.args = (args == null) ? new Object[0] : args;
    }

    private String next() {
      // Arguments exhausted: leave the placeholder as is
      return (index < 0 || index >= args.length) ? ("{}") : (String.valueOf(args[index++]));
    }
  }
}
