import threading

import debugpy

worker = threading.Thread(target=threading.Event().wait, args=(10,), name="worker", daemon=True)
worker.start()
debugpy.breakpoint()
print("after the breakpoint")
