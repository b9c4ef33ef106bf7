/**
 * Eight-slot int stack whose index wraps by masking. push stores at head then advances it, and pop
 * steps head back and reads. peek and poke treat position 0 as the newest value. A ninth push
 * overwrites the oldest slot.
 */
class IntRingBuffer
{
  // length must stay a power of two for the index masking
  private int[] buffer;
  private int head;
  private int size;


  IntRingBuffer()
  {
    buffer = new int[8];
    head = 0;
    size = 0;
  }


  void clear()
  {
    head = 0;
    size = 0;
  }


  void push(int value)
  {
    size = size + 1;
    buffer[head] = value;
    head = head + 1 & buffer.length - 1;
  }


  int pop()
  {
    size = size - 1;
    head = head - 1 & buffer.length - 1;
    return buffer[head];
  }


  int peek(int position)
  {
    return buffer[head - position - 1 & buffer.length - 1];
  }


  void poke(int position, int value)
  {
    buffer[head - position - 1 & buffer.length - 1] = value;
  }
}
